/*
 * Wraps a list row layout whose only bound view is its LinearLayout root. Both inflate overloads
 * end in bind, which checks the root for null and casts it.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.melvetia.myapplication.R;

public final class TeacherSecondItemTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TeacherSecondItemTeacherBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherSecondItemTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherSecondItemTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.teacher_second_item_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherSecondItemTeacherBinding bind(@NonNull View rootView) {
    // No child views are looked up here, so this explicit check is the only place a null root is
    // caught before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TeacherSecondItemTeacherBinding((LinearLayout) rootView);
  }
}
