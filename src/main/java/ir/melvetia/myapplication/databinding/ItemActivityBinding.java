/*
 * Holds typed references to one activity entry shown on a MaterialCardView: an icon plus date,
 * description and related-item texts. inflate produces the view tree, and bind turns it into this
 * object after confirming that each of the four children exists. A missing child is reported by
 * resource name in a NullPointerException rather than leaving a null field.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class ItemActivityBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivActivityIcon;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvRelatedItem;

  private ItemActivityBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivActivityIcon,
      @NonNull TextView tvDate, @NonNull TextView tvDescription, @NonNull TextView tvRelatedItem) {
    this.rootView = rootView;
    this.ivActivityIcon = ivActivityIcon;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvRelatedItem = tvRelatedItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, for callers that add the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated card itself, which bind needs; adding
    // to the parent is handled by the flag check below.
    View root = inflater.inflate(R.layout.item_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityBinding bind(@NonNull View rootView) {
    // id keeps the first view id that could not be found, for the error message.
    int id;
    missingId: {
      // Checked in the order icon, date, description, related item. For example, a layout lacking
      // only tv_related_item fails on the last check and names that id.
      id = R.id.iv_activity_icon;
      ImageView ivActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityIcon == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_related_item;
      TextView tvRelatedItem = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedItem == null) {
        break missingId;
      }

      return new ItemActivityBinding((MaterialCardView) rootView, ivActivityIcon, tvDate,
          tvDescription, tvRelatedItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
