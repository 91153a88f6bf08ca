/*
 * Inflates the activity_tree_selection layout, or wraps a root that is already inflated, and keeps
 * typed references to its LinearLayout root and five child views. Both inflate overloads end in
 * bind, which is the only place the views are looked up. bind throws if any of the five ids is
 * absent, so every instance has all of its fields set. The fields are final and are never
 * reassigned after construction.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ActivityTreeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartDownloadAll;

  @NonNull
  public final CardView downloadCardContainer;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final RecyclerView treeRecyclerview;

  @NonNull
  public final TextView txtProgressPercent;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ActivityTreeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStartDownloadAll, @NonNull CardView downloadCardContainer,
      @NonNull ProgressBar downloadProgressBar, @NonNull RecyclerView treeRecyclerview,
      @NonNull TextView txtProgressPercent) {
    this.rootView = rootView;
    this.btnStartDownloadAll = btnStartDownloadAll;
    this.downloadCardContainer = downloadCardContainer;
    this.downloadProgressBar = downloadProgressBar;
    this.treeRecyclerview = treeRecyclerview;
    this.txtProgressPercent = txtProgressPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top view of the layout, which callers pass to setContentView or add to a
    // container. It is typed LinearLayout because bind casts the root to that type.
    return rootView;
  }

  @NonNull
  public static ActivityTreeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTreeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tree_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTreeSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The ids are checked in the fixed order below, so only the earliest missing one is reported.
    // For example, if both the progress bar and the percent text are absent, the message names
    // download_progress_bar.
    missingId: {
      id = R.id.btn_start_download_all;
      Button btnStartDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDownloadAll == null) {
        break missingId;
      }

      id = R.id.download_card_container;
      CardView downloadCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadCardContainer == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.tree_recyclerview;
      RecyclerView treeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (treeRecyclerview == null) {
        break missingId;
      }

      id = R.id.txt_progress_percent;
      TextView txtProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressPercent == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException here rather than the NullPointerException below.
      return new ActivityTreeSelectionBinding((LinearLayout) rootView, btnStartDownloadAll,
          downloadCardContainer, downloadProgressBar, treeRecyclerview, txtProgressPercent);
    }
    // This line is reached only through a break, so id holds the resource that was not found.
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
