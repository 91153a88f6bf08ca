/*
 * Wraps a layout whose root view is itself the RecyclerView exposed as examsRecyclerView, so
 * getRoot and that field return the same object. The inflate overloads create the view and pass it
 * to bind, which only checks and casts the root rather than searching for children.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.melvetia.myapplication.R;

public final class FragmentExamsListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView examsRecyclerView;

  private FragmentExamsListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView examsRecyclerView) {
    this.rootView = rootView;
    this.examsRecyclerView = examsRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent for layout parameters
    // while attaching stays manual; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_exams_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamsListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView examsRecyclerView = (RecyclerView) rootView;

    return new FragmentExamsListBinding((RecyclerView) rootView, examsRecyclerView);
  }
}
