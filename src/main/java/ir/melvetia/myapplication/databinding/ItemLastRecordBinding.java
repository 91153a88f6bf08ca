/*
 * Binds the item_last_record card, which has an icon plus date, details and title text views.
 * inflate creates the tree from the layout and hands it to bind. bind looks up the four children
 * in a fixed order and throws a NullPointerException naming the first ID that is absent. Otherwise
 * it wraps them, with the CardView root, in a holder whose fields never change.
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

public final class ItemLastRecordBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView iconLastItem;

  @NonNull
  public final TextView textItemDate;

  @NonNull
  public final TextView textItemDetails;

  @NonNull
  public final TextView textItemTitle;

  private ItemLastRecordBinding(@NonNull CardView rootView, @NonNull ImageView iconLastItem,
      @NonNull TextView textItemDate, @NonNull TextView textItemDetails,
      @NonNull TextView textItemTitle) {
    this.rootView = rootView;
    this.iconLastItem = iconLastItem;
    this.textItemDate = textItemDate;
    this.textItemDetails = textItemDetails;
    this.textItemTitle = textItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLastRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the caller adds the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view; attaching is done separately below so that
    // bind always receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_last_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastRecordBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in the order icon, date, details, title. A layout missing several of them
      // reports only the earliest in that order, for example iconLastItem before textItemTitle.
      id = R.id.iconLastItem;
      ImageView iconLastItem = ViewBindings.findChildViewById(rootView, id);
      if (iconLastItem == null) {
        break missingId;
      }

      id = R.id.textItemDate;
      TextView textItemDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemDate == null) {
        break missingId;
      }

      id = R.id.textItemDetails;
      TextView textItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (textItemDetails == null) {
        break missingId;
      }

      id = R.id.textItemTitle;
      TextView textItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemTitle == null) {
        break missingId;
      }

      // The cast to CardView assumes the layout's root element is a CardView; any other root
      // throws ClassCastException.
      return new ItemLastRecordBinding((CardView) rootView, iconLastItem, textItemDate,
          textItemDetails, textItemTitle);
    }
    // id is the ID whose lookup just returned null, because every break happens right after its
    // own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
