/*
 * Inflates the activity_welcome_teacher layout, or wraps a given root, and keeps typed references
 * to its LinearLayout root and five children. All inflate calls pass through bind, which resolves
 * each id in turn and throws a NullPointerException naming the first id it cannot find. Because of
 * that, every instance holds five non-null views.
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

public final class ActivityWelcomeTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ImageView welcomeIcon;

  @NonNull
  public final TextView welcomeMessage;

  @NonNull
  public final TextView welcomeNameTeacher;

  @NonNull
  public final TextView welcomeTitle;

  /**
   * Instances are built only by bind, after each lookup has returned a view.
   */
  private ActivityWelcomeTeacherBinding(@NonNull LinearLayout rootView,
      @NonNull Button startButton, @NonNull ImageView welcomeIcon,
      @NonNull TextView welcomeMessage, @NonNull TextView welcomeNameTeacher,
      @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.welcomeIcon = welcomeIcon;
    this.welcomeMessage = welcomeMessage;
    this.welcomeNameTeacher = welcomeNameTeacher;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The view that holds the whole layout, cast to LinearLayout in bind.
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root pick up the parent's layout params
    // without being added. The addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_welcome_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeTeacherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are tried in source order. If start_button and welcome_name_teacher are both missing,
    // the message reports start_button only.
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

      id = R.id.welcome_name_teacher;
      TextView welcomeNameTeacher = ViewBindings.findChildViewById(rootView, id);
      if (welcomeNameTeacher == null) {
        break missingId;
      }

      id = R.id.welcome_title;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this throws ClassCastException instead.
      return new ActivityWelcomeTeacherBinding((LinearLayout) rootView, startButton, welcomeIcon,
          welcomeMessage, welcomeNameTeacher, welcomeTitle);
    }
    // Only a break reaches this line, so id is the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
