/*
 * Inflates the activity_welcome_student layout, or wraps a given root, and exposes its
 * LinearLayout root and five child views as final fields. Both inflate overloads delegate to bind,
 * which looks each view up by id and throws on the first one it cannot find. As a result, every
 * constructed instance has non-null references to all five views.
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

public final class ActivityWelcomeStudentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ImageView welcomeIcon;

  @NonNull
  public final TextView welcomeMessage;

  @NonNull
  public final TextView welcomeNameStudent;

  @NonNull
  public final TextView welcomeTitle;

  /**
   * Private constructor, called only by bind once all five lookups have succeeded.
   */
  private ActivityWelcomeStudentBinding(@NonNull LinearLayout rootView,
      @NonNull Button startButton, @NonNull ImageView welcomeIcon,
      @NonNull TextView welcomeMessage, @NonNull TextView welcomeNameStudent,
      @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.welcomeIcon = welcomeIcon;
    this.welcomeMessage = welcomeMessage;
    this.welcomeNameStudent = welcomeNameStudent;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the layout's top view, typed LinearLayout because bind casts it to that type.
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeStudentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, because attachToRoot is false. The
    // optional addView below does the attaching, so a parent is required when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_welcome_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeStudentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Views are checked in the order written below. If several are missing, the exception names
    // only the first, for example welcome_message when both welcome_message and
    // welcome_name_student are absent.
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

      id = R.id.welcome_name_student;
      TextView welcomeNameStudent = ViewBindings.findChildViewById(rootView, id);
      if (welcomeNameStudent == null) {
        break missingId;
      }

      id = R.id.welcome_title;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is some type other than LinearLayout.
      return new ActivityWelcomeStudentBinding((LinearLayout) rootView, startButton, welcomeIcon,
          welcomeMessage, welcomeNameStudent, welcomeTitle);
    }
    // This line is reached only via break, and id still holds the id that findChildViewById could
    // not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
