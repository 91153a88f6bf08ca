/*
 * Inflates or binds the teacher_item_class_card layout and exposes its MaterialCardView root plus
 * twelve child views: nine TextViews, two ImageViews and one LinearLayout. inflate creates the
 * view tree and passes it to bind. bind resolves the children one by one in alphabetical id order
 * and stops at the first that is missing. On success, all twelve references go to the private
 * constructor and stay fixed for the life of the binding.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class TeacherItemClassCardBinding implements ViewBinding {
  /**
   * bind casts the view it receives to MaterialCardView, so binding a view whose root is another
   * type throws ClassCastException rather than the missing-id exception.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView absentCount;

  @NonNull
  public final TextView averageScore;

  @NonNull
  public final TextView className;

  @NonNull
  public final ImageView homeworkExamIcon;

  @NonNull
  public final TextView negativeCount;

  @NonNull
  public final TextView positiveCount;

  @NonNull
  public final TextView rewardCount;

  @NonNull
  public final TextView sessionCount;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final TextView studentCount;

  @NonNull
  public final ImageView toggleStatsIcon;

  @NonNull
  public final TextView warningCount;

  /**
   * Private, so an instance comes only from bind, which has already checked every argument for
   * null.
   */
  private TeacherItemClassCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView absentCount, @NonNull TextView averageScore, @NonNull TextView className,
      @NonNull ImageView homeworkExamIcon, @NonNull TextView negativeCount,
      @NonNull TextView positiveCount, @NonNull TextView rewardCount,
      @NonNull TextView sessionCount, @NonNull LinearLayout statsContainer,
      @NonNull TextView studentCount, @NonNull ImageView toggleStatsIcon,
      @NonNull TextView warningCount) {
    this.rootView = rootView;
    this.absentCount = absentCount;
    this.averageScore = averageScore;
    this.className = className;
    this.homeworkExamIcon = homeworkExamIcon;
    this.negativeCount = negativeCount;
    this.positiveCount = positiveCount;
    this.rewardCount = rewardCount;
    this.sessionCount = sessionCount;
    this.statsContainer = statsContainer;
    this.studentCount = studentCount;
    this.toggleStatsIcon = toggleStatsIcon;
    this.warningCount = warningCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherItemClassCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, no attach, so the card's root layout_ attributes are not
    // resolved until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherItemClassCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build LayoutParams; attachToRoot is false so that bind receives
    // the card itself and not the parent.
    View root = inflater.inflate(R.layout.teacher_item_class_card, parent, false);
    // addView runs only on request and then needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherItemClassCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id still set to that view's
    // id. If both sessionCount and warningCount were absent, only sessionCount would be reported.
    missingId: {
      id = R.id.absentCount;
      // ViewBindings.findChildViewById returns the view cast to the declared type, so a view under
      // this id that is not a TextView fails with ClassCastException at this assignment.
      TextView absentCount = ViewBindings.findChildViewById(rootView, id);
      if (absentCount == null) {
        break missingId;
      }

      id = R.id.averageScore;
      TextView averageScore = ViewBindings.findChildViewById(rootView, id);
      if (averageScore == null) {
        break missingId;
      }

      id = R.id.className;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.homeworkExamIcon;
      // This id must resolve to an ImageView, unlike the TextView lookups around it.
      ImageView homeworkExamIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeworkExamIcon == null) {
        break missingId;
      }

      id = R.id.negativeCount;
      TextView negativeCount = ViewBindings.findChildViewById(rootView, id);
      if (negativeCount == null) {
        break missingId;
      }

      id = R.id.positiveCount;
      TextView positiveCount = ViewBindings.findChildViewById(rootView, id);
      if (positiveCount == null) {
        break missingId;
      }

      id = R.id.rewardCount;
      TextView rewardCount = ViewBindings.findChildViewById(rootView, id);
      if (rewardCount == null) {
        break missingId;
      }

      id = R.id.sessionCount;
      TextView sessionCount = ViewBindings.findChildViewById(rootView, id);
      if (sessionCount == null) {
        break missingId;
      }

      id = R.id.statsContainer;
      // statsContainer must be a LinearLayout; the declared type is the only check made on it.
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.studentCount;
      TextView studentCount = ViewBindings.findChildViewById(rootView, id);
      if (studentCount == null) {
        break missingId;
      }

      id = R.id.toggleStatsIcon;
      ImageView toggleStatsIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleStatsIcon == null) {
        break missingId;
      }

      id = R.id.warningCount;
      TextView warningCount = ViewBindings.findChildViewById(rootView, id);
      if (warningCount == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null.
      return new TeacherItemClassCardBinding((MaterialCardView) rootView, absentCount, averageScore,
          className, homeworkExamIcon, negativeCount, positiveCount, rewardCount, sessionCount,
          statsContainer, studentCount, toggleStatsIcon, warningCount);
    }
    // Shared exit for any failed lookup; getResourceName maps the stored id to its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
