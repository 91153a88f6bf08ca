/*
 * Inflates the activity_welcome_admin layout, or wraps an existing root, and exposes its
 * LinearLayout root plus a button, an image and three text views as final fields. Each inflate
 * path funnels into bind, which finds the five views by id and throws on the first one that is
 * absent. Because of this, a returned instance never holds a null view.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ActivityWelcomeAdminBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ImageView welcomeIcon;

  @NonNull
  public final TextView welcomeMessage;

  @NonNull
  public final TextView welcomeNameAdmin;

  @NonNull
  public final TextView welcomeTitle;

  /**
   * Reachable only from bind, after every view has been found.
   */
  private ActivityWelcomeAdminBinding(@NonNull LinearLayout rootView,
      @NonNull Button startButton, @NonNull ImageView welcomeIcon,
      @NonNull TextView welcomeMessage, @NonNull TextView welcomeNameAdmin,
      @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.welcomeIcon = welcomeIcon;
    this.welcomeMessage = welcomeMessage;
    this.welcomeNameAdmin = welcomeNameAdmin;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is a LinearLayout because bind casts the given view to that type.
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the returned root equal to
    // the layout's own top view. A true attachToParent with a null parent cannot reach addView
    // safely, so callers must supply a parent in that case.
    View root = inflater.inflate(R.layout.activity_welcome_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeAdminBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order start_button, welcome_icon, welcome_message, welcome_name_admin,
    // welcome_title. If welcome_icon and welcome_title are both missing, only welcome_icon appears
    // in the error.
    missingId: {
      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.welcome_icon;
      ImageView welcomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (welcomeIcon == null) {
        break missingId;
      }

      id = R.id.welcome_message;
      TextView welcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMessage == null) {
        break missingId;
      }

      id = R.id.welcome_name_admin;
      TextView welcomeNameAdmin = ViewBindings.findChildViewById(rootView, id);
      if (welcomeNameAdmin == null) {
        break missingId;
      }

      id = R.id.welcome_title;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ActivityWelcomeAdminBinding((LinearLayout) rootView, startButton, welcomeIcon,
          welcomeMessage, welcomeNameAdmin, welcomeTitle);
    }
    // Only a break gets here, and id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
