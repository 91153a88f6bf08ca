/*
 * Binds a notification card layout. inflate builds the view tree and hands its root to bind, which
 * first takes the root card as cardNotification, then finds four required children by id and
 * constructs the binding. rootView and cardNotification end up as the same CardView object, so
 * getRoot and that field refer to one view. A missing child makes bind throw with that view's
 * resource name, and no binding is returned.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ParentCardNotificationsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Set from the root reference in bind rather than by an id lookup, so it is the identical object
   * getRoot returns.
   */
  @NonNull
  public final CardView cardNotification;

  @NonNull
  public final LinearLayout layoutNotificationContent;

  @NonNull
  public final LinearLayout layoutNotificationRoot;

  @NonNull
  public final TextView txtNotificationMessage;

  @NonNull
  public final TextView txtNotificationTitle;

  private ParentCardNotificationsBinding(@NonNull CardView rootView,
      @NonNull CardView cardNotification, @NonNull LinearLayout layoutNotificationContent,
      @NonNull LinearLayout layoutNotificationRoot, @NonNull TextView txtNotificationMessage,
      @NonNull TextView txtNotificationTitle) {
    this.rootView = rootView;
    this.cardNotification = cardNotification;
    this.layoutNotificationContent = layoutNotificationContent;
    this.layoutNotificationRoot = layoutNotificationRoot;
    this.txtNotificationMessage = txtNotificationMessage;
    this.txtNotificationTitle = txtNotificationTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentCardNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the card comes back detached, with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentCardNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred so that bind receives the card root. If attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.parent_card_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast runs before any lookup, so a root that is not a CardView fails with
   * ClassCastException before any missing-id check.
   */
  @NonNull
  public static ParentCardNotificationsBinding bind(@NonNull View rootView) {
    // The root card is itself the cardNotification view.
    CardView cardNotification = (CardView) rootView;

    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups use the ids as spelled in the layout and stop at the first null. For example, with
    // txtNotificationMessage missing, the first two lookups succeed, id is left at
    // R.id.txtNotificationMessage, and txtNotificationTitle is skipped.
    missingId: {
      id = R.id.layoutNotificationContent;
      LinearLayout layoutNotificationContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationContent == null) {
        break missingId;
      }

      id = R.id.layoutNotificationRoot;
      LinearLayout layoutNotificationRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationRoot == null) {
        break missingId;
      }

      id = R.id.txtNotificationMessage;
      TextView txtNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationMessage == null) {
        break missingId;
      }

      id = R.id.txtNotificationTitle;
      TextView txtNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter, so the first two arguments are the same
      // object.
      return new ParentCardNotificationsBinding((CardView) rootView, cardNotification,
          layoutNotificationContent, layoutNotificationRoot, txtNotificationMessage,
          txtNotificationTitle);
    }
    // Reached only by a break; getResourceName turns the remaining id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
