/*
 * Binds the schedule event item layout. bind finds two ImageViews, eventIcon and eventStatusIcon,
 * plus the eventTitleAndDate TextView under a CardView root, and stores them in final fields.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ParentItemScheduleEventBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final ImageView eventStatusIcon;

  @NonNull
  public final TextView eventTitleAndDate;

  private ParentItemScheduleEventBinding(@NonNull CardView rootView, @NonNull ImageView eventIcon,
      @NonNull ImageView eventStatusIcon, @NonNull TextView eventTitleAndDate) {
    this.rootView = rootView;
    this.eventIcon = eventIcon;
    this.eventStatusIcon = eventStatusIcon;
    this.eventTitleAndDate = eventTitleAndDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentItemScheduleEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentItemScheduleEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind receives the card root. It is added to
    // parent afterward only if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.parent_item_schedule_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentItemScheduleEventBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A null from any of the three lookups breaks out with id still naming that view, so the
    // exception reports the first missing one. If only event_status_icon is absent, event_icon is
    // found and then discarded.
    missingId: {
      id = R.id.event_icon;
      ImageView eventIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.event_status_icon;
      ImageView eventStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventStatusIcon == null) {
        break missingId;
      }

      id = R.id.event_title_and_date;
      TextView eventTitleAndDate = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleAndDate == null) {
        break missingId;
      }

      // Reached only when all three views are present. The CardView cast throws ClassCastException
      // for any other root type.
      return new ParentItemScheduleEventBinding((CardView) rootView, eventIcon, eventStatusIcon,
          eventTitleAndDate);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
