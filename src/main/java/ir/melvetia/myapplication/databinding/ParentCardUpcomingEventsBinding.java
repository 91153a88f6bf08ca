/*
 * Binds the upcoming-events card layout. inflate or bind finds a details TextView, a status
 * ImageView and a title TextView under a CardView root, and the private constructor stores them in
 * final fields.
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

public final class ParentCardUpcomingEventsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardUpcomingEventDetails;

  @NonNull
  public final ImageView cardUpcomingEventStatusIcon;

  @NonNull
  public final TextView cardUpcomingEventTitle;

  private ParentCardUpcomingEventsBinding(@NonNull CardView rootView,
      @NonNull TextView cardUpcomingEventDetails, @NonNull ImageView cardUpcomingEventStatusIcon,
      @NonNull TextView cardUpcomingEventTitle) {
    this.rootView = rootView;
    this.cardUpcomingEventDetails = cardUpcomingEventDetails;
    this.cardUpcomingEventStatusIcon = cardUpcomingEventStatusIcon;
    this.cardUpcomingEventTitle = cardUpcomingEventTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentCardUpcomingEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentCardUpcomingEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is the card itself, and it is added
    // to parent only on request. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.parent_card_upcoming_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentCardUpcomingEventsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A lookup that returns null breaks out of this block with id naming that view. For example, a
    // layout lacking card_upcoming_event_status_icon fails on the second lookup, after the details
    // view has been found.
    missingId: {
      id = R.id.card_upcoming_event_details;
      TextView cardUpcomingEventDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardUpcomingEventDetails == null) {
        break missingId;
      }

      id = R.id.card_upcoming_event_status_icon;
      ImageView cardUpcomingEventStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardUpcomingEventStatusIcon == null) {
        break missingId;
      }

      id = R.id.card_upcoming_event_title;
      TextView cardUpcomingEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardUpcomingEventTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, so binding any other root type throws ClassCastException
      // instead of NullPointerException.
      return new ParentCardUpcomingEventsBinding((CardView) rootView, cardUpcomingEventDetails,
          cardUpcomingEventStatusIcon, cardUpcomingEventTitle);
    }
    // The message carries the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
