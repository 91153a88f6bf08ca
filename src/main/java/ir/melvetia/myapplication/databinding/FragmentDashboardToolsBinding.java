/*
 * Wraps the fragment_dashboard_tools layout, whose root view is itself the RecyclerView. bind
 * performs no ID lookup and exposes that one view twice: through getRoot and through
 * toolsRecyclerView.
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

public final class FragmentDashboardToolsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same RecyclerView instance as rootView, not to a child of it.
   */
  @NonNull
  public final RecyclerView toolsRecyclerView;

  private FragmentDashboardToolsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView toolsRecyclerView) {
    this.rootView = rootView;
    this.toolsRecyclerView = toolsRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardToolsBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because no child lookup runs that could fail first and report
    // it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException at this cast.
    RecyclerView toolsRecyclerView = (RecyclerView) rootView;

    return new FragmentDashboardToolsBinding((RecyclerView) rootView, toolsRecyclerView);
  }
}
