/*
 * Wraps the item_linked_child card, which has an icon and an info text view. Either inflate
 * overload builds the view tree and calls bind. bind resolves both children by ID and returns a
 * holder, with the CardView root, whose fields are final. If a child is absent, bind throws a
 * NullPointerException naming the missing ID.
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

public final class ItemLinkedChildBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final TextView childInfoText;

  private ItemLinkedChildBinding(@NonNull CardView rootView, @NonNull ImageView childIcon,
      @NonNull TextView childInfoText) {
    this.rootView = rootView;
    this.childIcon = childIcon;
    this.childInfoText = childInfoText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinkedChildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinkedChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the view; the separate addView below then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_linked_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinkedChildBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.child_icon;
      ImageView childIcon = ViewBindings.findChildViewById(rootView, id);
      if (childIcon == null) {
        break missingId;
      }

      // Example: if child_icon is present but child_info_text is not, id is R.id.child_info_text
      // when the break reaches the throw.
      id = R.id.child_info_text;
      TextView childInfoText = ViewBindings.findChildViewById(rootView, id);
      if (childInfoText == null) {
        break missingId;
      }

      // The root has to be a CardView for the cast; another root type throws ClassCastException.
      return new ItemLinkedChildBinding((CardView) rootView, childIcon, childInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
