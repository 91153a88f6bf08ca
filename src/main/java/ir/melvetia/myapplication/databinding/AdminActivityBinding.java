/*
 * Inflates the admin_activity layout, or wraps a given root, and holds its CoordinatorLayout root
 * along with a RecyclerView and a MaterialToolbar. The inflate overloads delegate to bind, which
 * looks up both views and throws if either one is missing, so no field is ever null.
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

public final class AdminActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; only bind creates instances, after both views have been found.
   */
  private AdminActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView menuRecyclerView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.menuRecyclerView = menuRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The root is a CoordinatorLayout, which is the type bind casts it to.
    return rootView;
  }

  @NonNull
  public static AdminActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The menu list is checked before the toolbar. If both are missing, the error names
    // menuRecyclerView.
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

      // A root that is not a CoordinatorLayout fails this cast with ClassCastException.
      return new AdminActivityBinding((CoordinatorLayout) rootView, menuRecyclerView, toolbar);
    }
    // This is reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
