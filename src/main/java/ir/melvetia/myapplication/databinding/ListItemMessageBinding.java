/*
 * Ties the message list item layout, rooted at a CardView, to three text views and a LinearLayout,
 * all reached through public final fields. inflate builds the tree from the layout resource and
 * passes it to bind. bind resolves the four ids in turn and throws on the first one absent, so a
 * returned binding always has every field set.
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

public final class ListItemMessageBinding implements ViewBinding {
@NonNull
private final CardView rootView;

@NonNull
public final TextView messageBody;

/**
 * Typed as LinearLayout, so the view with this id must be one. The lookup's generic result is
 * assigned directly, and a view of a different class fails with ClassCastException during bind.
 */
@NonNull
public final LinearLayout messageContainer;

@NonNull
public final TextView messageDate;

@NonNull
public final TextView messageTitle;

private ListItemMessageBinding(@NonNull CardView rootView, @NonNull TextView messageBody,
    @NonNull LinearLayout messageContainer, @NonNull TextView messageDate,
    @NonNull TextView messageTitle) {
  this.rootView = rootView;
  this.messageBody = messageBody;
  this.messageContainer = messageContainer;
  this.messageDate = messageDate;
  this.messageTitle = messageTitle;
}

@Override
@NonNull
public CardView getRoot() {
  return rootView;
}

@NonNull
public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // parent, when given, only shapes the root's layout params here; attachment, if asked for,
  // happens on the next lines.
  View root = inflater.inflate(R.layout.list_item_message, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemMessageBinding bind(@NonNull View rootView) {
  // Each lookup records its id so the failure message names the missing view.
  int id;
  missingId: {
    id = R.id.messageBody;
    TextView messageBody = ViewBindings.findChildViewById(rootView, id);
    if (messageBody == null) {
      break missingId;
    }

    id = R.id.messageContainer;
    LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
    if (messageContainer == null) {
      break missingId;
    }

    id = R.id.messageDate;
    TextView messageDate = ViewBindings.findChildViewById(rootView, id);
    if (messageDate == null) {
      break missingId;
    }

    id = R.id.messageTitle;
    TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
    if (messageTitle == null) {
      break missingId;
    }

    return new ListItemMessageBinding((CardView) rootView, messageBody, messageContainer,
        messageDate, messageTitle);
  }
  // Maps the numeric id back to its resource name. If only messageTitle is absent, the three
  // earlier lookups pass and the message ends in id/messageTitle.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
