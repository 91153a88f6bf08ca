/*
 * Binds the activity_assignments layout: a ConstraintLayout root holding an add button and a list.
 * inflate creates the layout and hands its root to bind. bind looks up both views by id and either
 * returns the binding or throws, naming the first id it could not find.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.melvetia.myapplication.R;

public final class ActivityAssignmentsBinding implements ViewBinding {
  /**
   * Root of the layout, returned from getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddAssignment;

  @NonNull
  public final RecyclerView rvAssignments;

  private ActivityAssignmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAddAssignment, @NonNull RecyclerView rvAssignments) {
    this.rootView = rootView;
    this.fabAddAssignment = fabAddAssignment;
    this.rvAssignments = rvAssignments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssignmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssignmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. It is added to parent
    // only when asked, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_assignments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssignmentsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      // The button is checked first, so if both views are missing the error names the button's id.
      id = R.id.fab_add_assignment;
      FloatingActionButton fabAddAssignment = ViewBindings.findChildViewById(rootView, id);
      if (fabAddAssignment == null) {
        break missingId;
      }

      id = R.id.rv_assignments;
      RecyclerView rvAssignments = ViewBindings.findChildViewById(rootView, id);
      if (rvAssignments == null) {
        break missingId;
      }

      // Reached only if both lookups succeed; the cast throws if the root is not a
      // ConstraintLayout.
      return new ActivityAssignmentsBinding((ConstraintLayout) rootView, fabAddAssignment,
          rvAssignments);
    }
    // getResourceName gives the id's full name in package:id/name form, for example ending in
    // id/rv_assignments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
