/*
 * Binds the item_latest_activity card: a delete ImageButton, an icon, and date, subtitle and title
 * text views. The inflate overloads inflate the layout and defer to bind. bind can also wrap a
 * tree that already exists. It resolves all five children by ID and either returns a holder, with
 * the CardView root, whose fields are final, or throws on the first missing child.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemLatestActivityBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as ImageButton, so the element with this ID in the layout must be an ImageButton or a
   * subclass. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton btnDeleteActivity;

  @NonNull
  public final ImageView ivActivityIcon;

  @NonNull
  public final TextView tvActivityDate;

  @NonNull
  public final TextView tvActivitySubtitle;

  @NonNull
  public final TextView tvActivityTitle;

  private ItemLatestActivityBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnDeleteActivity, @NonNull ImageView ivActivityIcon,
      @NonNull TextView tvActivityDate, @NonNull TextView tvActivitySubtitle,
      @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.btnDeleteActivity = btnDeleteActivity;
    this.ivActivityIcon = ivActivityIcon;
    this.tvActivityDate = tvActivityDate;
    this.tvActivitySubtitle = tvActivitySubtitle;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLatestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root keeps no layout parameters from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLatestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted for layout parameters only; adding to it happens below, and calling
    // with attachToParent true and a null parent fails there.
    View root = inflater.inflate(R.layout.item_latest_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLatestActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in the order button, icon, date, subtitle, title. If both tv_activity_date and
      // tv_activity_title are absent, the exception names only tv_activity_date.
      id = R.id.btn_delete_activity;
      ImageButton btnDeleteActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteActivity == null) {
        break missingId;
      }

      id = R.id.iv_activity_icon;
      ImageView ivActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityIcon == null) {
        break missingId;
      }

      id = R.id.tv_activity_date;
      TextView tvActivityDate = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityDate == null) {
        break missingId;
      }

      id = R.id.tv_activity_subtitle;
      TextView tvActivitySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitySubtitle == null) {
        break missingId;
      }

      id = R.id.tv_activity_title;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new ItemLatestActivityBinding((CardView) rootView, btnDeleteActivity, ivActivityIcon,
          tvActivityDate, tvActivitySubtitle, tvActivityTitle);
    }
    // Reached only after a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
