/*
 * Binds the activity_teacher_panel layout, a CoordinatorLayout root with a toolbar and a
 * RecyclerView. inflate builds the tree, and bind resolves menuRecyclerView and then toolbar. The
 * binding is built only when both are found; otherwise a NullPointerException carries the first
 * missing id's name.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ir.melvetia.myapplication.R;

public final class ActivityTeacherPanelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityTeacherPanelBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView menuRecyclerView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.menuRecyclerView = menuRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by hand below. When
    // attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_teacher_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting assumes the layout's top element is a CoordinatorLayout; any other type throws
      // ClassCastException here.
      return new ActivityTeacherPanelBinding((CoordinatorLayout) rootView, menuRecyclerView,
          toolbar);
    }
    // If menuRecyclerView is present but toolbar is not, id was last set to R.id.toolbar, so
    // toolbar's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
