/*
 * Collects the six child views of the layout_tree_node layout under a LinearLayout root: an icon,
 * two text fields, and a download area made of a FrameLayout, a ProgressBar and a percent
 * TextView. Callers either call inflate, which builds the tree and hands its root to bind, or call
 * bind on an already inflated root. bind fetches the six children by id in order and fails with
 * NullPointerException on the first one absent, so any instance it returns has all six set.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class LayoutTreeNodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout downloadContainer;

  @NonNull
  public final TextView downloadPercentText;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView nodeCounts;

  @NonNull
  public final ImageView nodeIcon;

  @NonNull
  public final TextView nodeText;

  /**
   * Private, so it is reached only from bind once all six lookups have succeeded.
   */
  private LayoutTreeNodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout downloadContainer, @NonNull TextView downloadPercentText,
      @NonNull ProgressBar downloadProgress, @NonNull TextView nodeCounts,
      @NonNull ImageView nodeIcon, @NonNull TextView nodeText) {
    this.rootView = rootView;
    this.downloadContainer = downloadContainer;
    this.downloadPercentText = downloadPercentText;
    this.downloadProgress = downloadProgress;
    this.nodeCounts = nodeCounts;
    this.nodeIcon = nodeIcon;
    this.nodeText = nodeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTreeNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTreeNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the layout's LinearLayout, not parent, so bind
    // gets the right root; the addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_tree_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTreeNodeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The first failing lookup decides the message. If download_container is present but both
    // download_progress and node_icon are missing, only download_progress is named.
    missingId: {
      id = R.id.download_container;
      FrameLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.download_percent_text;
      TextView downloadPercentText = ViewBindings.findChildViewById(rootView, id);
      if (downloadPercentText == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.node_counts;
      TextView nodeCounts = ViewBindings.findChildViewById(rootView, id);
      if (nodeCounts == null) {
        break missingId;
      }

      id = R.id.node_icon;
      ImageView nodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (nodeIcon == null) {
        break missingId;
      }

      id = R.id.node_text;
      TextView nodeText = ViewBindings.findChildViewById(rootView, id);
      if (nodeText == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root; any other view type throws ClassCastException.
      return new LayoutTreeNodeBinding((LinearLayout) rootView, downloadContainer,
          downloadPercentText, downloadProgress, nodeCounts, nodeIcon, nodeText);
    }
    // Every route here is a break, so id holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
