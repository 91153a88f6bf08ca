/*
 * Gives typed, final references to the five child views of the item_timeline_event layout. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each child by id
 * in a fixed order. It either wraps the ConstraintLayout root with all five children or throws on
 * the first one it cannot find.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemTimelineEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView timelineIndicator;

  @NonNull
  public final View timelineLine;

  @NonNull
  public final TextView tvTimelineDate;

  @NonNull
  public final TextView tvTimelineDescription;

  @NonNull
  public final TextView tvTimelineTitle;

  private ItemTimelineEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView timelineIndicator, @NonNull View timelineLine,
      @NonNull TextView tvTimelineDate, @NonNull TextView tvTimelineDescription,
      @NonNull TextView tvTimelineTitle) {
    this.rootView = rootView;
    this.timelineIndicator = timelineIndicator;
    this.timelineLine = timelineLine;
    this.tvTimelineDate = tvTimelineDate;
    this.tvTimelineDescription = tvTimelineDescription;
    this.tvTimelineTitle = tvTimelineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, and bind needs
    // that root. Here parent only supplies layout params, and attaching is done separately below
    // when asked.
    View root = inflater.inflate(R.layout.item_timeline_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineEventBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Because lookups run in this order, a layout missing both timeline_indicator and
    // tv_timeline_date reports only timeline_indicator.
    missingId: {
      id = R.id.timeline_indicator;
      ImageView timelineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (timelineIndicator == null) {
        break missingId;
      }

      id = R.id.timeline_line;
      View timelineLine = ViewBindings.findChildViewById(rootView, id);
      if (timelineLine == null) {
        break missingId;
      }

      id = R.id.tv_timeline_date;
      TextView tvTimelineDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineDate == null) {
        break missingId;
      }

      id = R.id.tv_timeline_description;
      TextView tvTimelineDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineDescription == null) {
        break missingId;
      }

      id = R.id.tv_timeline_title;
      TextView tvTimelineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineTitle == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout; otherwise it throws
      // ClassCastException even when every child is found.
      return new ItemTimelineEventBinding((ConstraintLayout) rootView, timelineIndicator,
          timelineLine, tvTimelineDate, tvTimelineDescription, tvTimelineTitle);
    }
    // This line is reached only by a break, so id is the first id not found; getResourceName gives
    // a name such as package:id/timeline_line for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
