/*
 * Binds the fragment_manager_teacher_second layout, whose root LinearLayout is also exposed as
 * layoutRoot, to a RecyclerView and a Spinner found under it. Both inflate methods end in bind,
 * which checks the two children in order and throws, naming the first one that is absent.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class FragmentManagerTeacherSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView; both are filled from the single view passed to bind.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final RecyclerView recyclerViewAssignments;

  @NonNull
  public final Spinner spinnerClassFilter;

  private FragmentManagerTeacherSecondBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRoot, @NonNull RecyclerView recyclerViewAssignments,
      @NonNull Spinner spinnerClassFilter) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.recyclerViewAssignments = recyclerViewAssignments;
    this.spinnerClassFilter = spinnerClassFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagerTeacherSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagerTeacherSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the layout root is returned. The optional attach to
    // parent follows, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_manager_teacher_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagerTeacherSecondBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when both children exist.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.recyclerViewAssignments;
      RecyclerView recyclerViewAssignments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAssignments == null) {
        break missingId;
      }

      id = R.id.spinnerClassFilter;
      Spinner spinnerClassFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClassFilter == null) {
        break missingId;
      }

      return new FragmentManagerTeacherSecondBinding((LinearLayout) rootView, layoutRoot,
          recyclerViewAssignments, spinnerClassFilter);
    }
    // id still holds the value set just before the failing lookup, either recyclerViewAssignments
    // or spinnerClassFilter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
