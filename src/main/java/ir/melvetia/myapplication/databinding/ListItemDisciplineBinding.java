/*
 * Binds the list_item_discipline layout, a MaterialCardView root holding a date TextView and a
 * description TextView. inflate builds the tree and calls bind, which looks up tvDisciplineDate
 * and then tvDisciplineDescription. bind throws NullPointerException naming the first absent id.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class ListItemDisciplineBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvDisciplineDate;

  @NonNull
  public final TextView tvDisciplineDescription;

  private ListItemDisciplineBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvDisciplineDate, @NonNull TextView tvDisciplineDescription) {
    this.rootView = rootView;
    this.tvDisciplineDate = tvDisciplineDate;
    this.tvDisciplineDescription = tvDisciplineDescription;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDisciplineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDisciplineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the card root itself, not parent; the addView below
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.list_item_discipline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDisciplineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // If both TextViews are missing, only tvDisciplineDate is reported, since the block exits at
    // the first failed lookup.
    missingId: {
      id = R.id.tvDisciplineDate;
      TextView tvDisciplineDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDisciplineDate == null) {
        break missingId;
      }

      id = R.id.tvDisciplineDescription;
      TextView tvDisciplineDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDisciplineDescription == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView root; any other view type throws ClassCastException.
      return new ListItemDisciplineBinding((MaterialCardView) rootView, tvDisciplineDate,
          tvDisciplineDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
