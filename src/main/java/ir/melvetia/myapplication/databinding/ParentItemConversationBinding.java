/*
 * Gives typed access to the five child views of a conversation item card. Last message, sender
 * name, time and unread count are TextViews, and the profile image is an ImageView. Both inflate
 * overloads end in bind, which finds each child by id and passes them, with the CardView root, to
 * the private constructor.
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

public final class ParentItemConversationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView conversationLastMessage;

  @NonNull
  public final ImageView conversationProfileImage;

  @NonNull
  public final TextView conversationSenderName;

  @NonNull
  public final TextView conversationTime;

  @NonNull
  public final TextView conversationUnreadCount;

  /**
   * Fields are final and set only here, so one instance always refers to one inflated item.
   * Showing new data means updating these views, not replacing them.
   */
  private ParentItemConversationBinding(@NonNull CardView rootView,
      @NonNull TextView conversationLastMessage, @NonNull ImageView conversationProfileImage,
      @NonNull TextView conversationSenderName, @NonNull TextView conversationTime,
      @NonNull TextView conversationUnreadCount) {
    this.rootView = rootView;
    this.conversationLastMessage = conversationLastMessage;
    this.conversationProfileImage = conversationProfileImage;
    this.conversationSenderName = conversationSenderName;
    this.conversationTime = conversationTime;
    this.conversationUnreadCount = conversationUnreadCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the card itself, which bind needs as its root.
    // A non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.parent_item_conversation, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so passing true with a null parent throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentItemConversationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in the order listed, and the first null skips the return with id set to that
    // view. For example, a missing conversation_time stops the search after three successful
    // lookups and reports conversation_time.
    missingId: {
      id = R.id.conversation_last_message;
      TextView conversationLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (conversationLastMessage == null) {
        break missingId;
      }

      id = R.id.conversation_profile_image;
      ImageView conversationProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (conversationProfileImage == null) {
        break missingId;
      }

      id = R.id.conversation_sender_name;
      TextView conversationSenderName = ViewBindings.findChildViewById(rootView, id);
      if (conversationSenderName == null) {
        break missingId;
      }

      id = R.id.conversation_time;
      TextView conversationTime = ViewBindings.findChildViewById(rootView, id);
      if (conversationTime == null) {
        break missingId;
      }

      id = R.id.conversation_unread_count;
      TextView conversationUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (conversationUnreadCount == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CardView, or it throws ClassCastException.
      return new ParentItemConversationBinding((CardView) rootView, conversationLastMessage,
          conversationProfileImage, conversationSenderName, conversationTime, conversationUnreadCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
