/*
 * Binds a layout whose FrameLayout root holds a RecyclerView with ID rv_latest_activities. inflate
 * creates the hierarchy and calls bind, which looks up that one child by ID and either builds the
 * binding or throws naming the missing ID.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class FragmentLatestActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvLatestActivities;

  private FragmentLatestActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvLatestActivities) {
    this.rootView = rootView;
    this.rvLatestActivities = rvLatestActivities;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLatestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLatestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_latest_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLatestActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the failure path: a null lookup breaks out past the return, so the code
    // after the block runs only when a view is missing, with id still holding the ID that failed.
    missingId: {
      id = R.id.rv_latest_activities;
      RecyclerView rvLatestActivities = ViewBindings.findChildViewById(rootView, id);
      if (rvLatestActivities == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when it is not a FrameLayout, even if the child
      // was found.
      return new FragmentLatestActivityBinding((FrameLayout) rootView, rvLatestActivities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
