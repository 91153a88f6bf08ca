/*
 * Builds a typed holder for an achievement banner item whose ConstraintLayout root contains a
 * card, a details button, an icon, a description and a title. inflate creates the views from the
 * item layout and optionally attaches them, then bind resolves the five children one by one. The
 * first child that cannot be found ends the search, and its id's resource name is put into a
 * NullPointerException, so a returned binding has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemAchievementBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested card inside the root; the root itself is the ConstraintLayout held in rootView.
   */
  @NonNull
  public final CardView achievementCard;

  @NonNull
  public final ImageButton btnAchievementDetails;

  @NonNull
  public final ImageView ivAchievementIcon;

  @NonNull
  public final TextView tvAchievementDescription;

  @NonNull
  public final TextView tvAchievementTitle;

  private ItemAchievementBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView achievementCard, @NonNull ImageButton btnAchievementDetails,
      @NonNull ImageView ivAchievementIcon, @NonNull TextView tvAchievementDescription,
      @NonNull TextView tvAchievementTitle) {
    this.rootView = rootView;
    this.achievementCard = achievementCard;
    this.btnAchievementDetails = btnAchievementDetails;
    this.ivAchievementIcon = ivAchievementIcon;
    this.tvAchievementDescription = tvAchievementDescription;
    this.tvAchievementTitle = tvAchievementTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAchievementBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root-level layout attributes are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAchievementBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_achievement_banner, parent, false);
    // Attachment is done here rather than by the inflater, so bind receives the inflated root
    // itself. A true flag with a null parent reaches addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAchievementBannerBinding bind(@NonNull View rootView) {
    // id keeps the first view id that could not be found, for the error message.
    int id;
    missingId: {
      // The order of checks decides which id is reported: card, details button, icon, description,
      // then title.
      id = R.id.achievement_card;
      CardView achievementCard = ViewBindings.findChildViewById(rootView, id);
      if (achievementCard == null) {
        break missingId;
      }

      id = R.id.btn_achievement_details;
      ImageButton btnAchievementDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnAchievementDetails == null) {
        break missingId;
      }

      id = R.id.iv_achievement_icon;
      ImageView ivAchievementIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievementIcon == null) {
        break missingId;
      }

      id = R.id.tv_achievement_description;
      TextView tvAchievementDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementDescription == null) {
        break missingId;
      }

      id = R.id.tv_achievement_title;
      TextView tvAchievementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null values; the cast requires a
      // ConstraintLayout root.
      return new ItemAchievementBannerBinding((ConstraintLayout) rootView, achievementCard,
          btnAchievementDetails, ivAchievementIcon, tvAchievementDescription, tvAchievementTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
