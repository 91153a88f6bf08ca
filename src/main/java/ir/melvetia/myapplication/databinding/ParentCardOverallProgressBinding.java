/*
 * Gives typed access to the views of the overall-progress card layout, so callers can read and
 * update them without looking them up again. Both inflate overloads end in bind. bind finds
 * fifteen child views by id and passes them, with the root cast to CardView, to the private
 * constructor. Every field is final and set once there, so an instance always refers to one fixed
 * view tree.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ParentCardOverallProgressBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The four bars are typed as plain View, so only generic View operations are available on them
   * without a cast.
   */
  @NonNull
  public final View gradeBar1;

  @NonNull
  public final View gradeBar2;

  @NonNull
  public final View gradeBar3;

  @NonNull
  public final View gradeBar4;

  @NonNull
  public final TextView gradeName1;

  @NonNull
  public final TextView gradeName2;

  @NonNull
  public final TextView gradeName3;

  @NonNull
  public final TextView gradeName4;

  @NonNull
  public final TextView gradeScore1;

  @NonNull
  public final TextView gradeScore2;

  @NonNull
  public final TextView gradeScore3;

  @NonNull
  public final TextView gradeScore4;

  @NonNull
  public final ProgressBar parentOverallProgressCircle;

  @NonNull
  public final TextView parentOverallScoreText;

  @NonNull
  public final LinearLayout progressCircleN2;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each argument
   * stored here is non-null.
   */
  private ParentCardOverallProgressBinding(@NonNull CardView rootView, @NonNull View gradeBar1,
      @NonNull View gradeBar2, @NonNull View gradeBar3, @NonNull View gradeBar4,
      @NonNull TextView gradeName1, @NonNull TextView gradeName2, @NonNull TextView gradeName3,
      @NonNull TextView gradeName4, @NonNull TextView gradeScore1, @NonNull TextView gradeScore2,
      @NonNull TextView gradeScore3, @NonNull TextView gradeScore4,
      @NonNull ProgressBar parentOverallProgressCircle, @NonNull TextView parentOverallScoreText,
      @NonNull LinearLayout progressCircleN2) {
    this.rootView = rootView;
    this.gradeBar1 = gradeBar1;
    this.gradeBar2 = gradeBar2;
    this.gradeBar3 = gradeBar3;
    this.gradeBar4 = gradeBar4;
    this.gradeName1 = gradeName1;
    this.gradeName2 = gradeName2;
    this.gradeName3 = gradeName3;
    this.gradeName4 = gradeName4;
    this.gradeScore1 = gradeScore1;
    this.gradeScore2 = gradeScore2;
    this.gradeScore3 = gradeScore3;
    this.gradeScore4 = gradeScore4;
    this.parentOverallProgressCircle = parentOverallProgressCircle;
    this.parentOverallScoreText = parentOverallScoreText;
    this.progressCircleN2 = progressCircleN2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ParentCardOverallProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentCardOverallProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets a non-null parent supply layout parameters. The inflater then
    // returns the card itself rather than parent, which bind needs as its root. Attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.parent_card_overall_progress, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and fails at the first one that is absent. The
   * root must be a CardView or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ParentCardOverallProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, so the throw below
    // runs with id still holding the missing view's id. For example, if grade_name_3 is absent,
    // seven lookups succeed, id becomes R.id.grade_name_3, and the exception names it; the views
    // found before it are discarded.
    missingId: {
      id = R.id.grade_bar_1;
      // findChildViewById searches the root's children, so an id carried only by the root itself
      // is not found here.
      View gradeBar1 = ViewBindings.findChildViewById(rootView, id);
      if (gradeBar1 == null) {
        break missingId;
      }

      id = R.id.grade_bar_2;
      View gradeBar2 = ViewBindings.findChildViewById(rootView, id);
      if (gradeBar2 == null) {
        break missingId;
      }

      id = R.id.grade_bar_3;
      View gradeBar3 = ViewBindings.findChildViewById(rootView, id);
      if (gradeBar3 == null) {
        break missingId;
      }

      id = R.id.grade_bar_4;
      View gradeBar4 = ViewBindings.findChildViewById(rootView, id);
      if (gradeBar4 == null) {
        break missingId;
      }

      id = R.id.grade_name_1;
      TextView gradeName1 = ViewBindings.findChildViewById(rootView, id);
      if (gradeName1 == null) {
        break missingId;
      }

      id = R.id.grade_name_2;
      TextView gradeName2 = ViewBindings.findChildViewById(rootView, id);
      if (gradeName2 == null) {
        break missingId;
      }

      id = R.id.grade_name_3;
      TextView gradeName3 = ViewBindings.findChildViewById(rootView, id);
      if (gradeName3 == null) {
        break missingId;
      }

      id = R.id.grade_name_4;
      TextView gradeName4 = ViewBindings.findChildViewById(rootView, id);
      if (gradeName4 == null) {
        break missingId;
      }

      id = R.id.grade_score_1;
      TextView gradeScore1 = ViewBindings.findChildViewById(rootView, id);
      if (gradeScore1 == null) {
        break missingId;
      }

      id = R.id.grade_score_2;
      TextView gradeScore2 = ViewBindings.findChildViewById(rootView, id);
      if (gradeScore2 == null) {
        break missingId;
      }

      id = R.id.grade_score_3;
      TextView gradeScore3 = ViewBindings.findChildViewById(rootView, id);
      if (gradeScore3 == null) {
        break missingId;
      }

      id = R.id.grade_score_4;
      TextView gradeScore4 = ViewBindings.findChildViewById(rootView, id);
      if (gradeScore4 == null) {
        break missingId;
      }

      id = R.id.parent_overall_progress_circle;
      ProgressBar parentOverallProgressCircle = ViewBindings.findChildViewById(rootView, id);
      if (parentOverallProgressCircle == null) {
        break missingId;
      }

      id = R.id.parent_overall_score_text;
      TextView parentOverallScoreText = ViewBindings.findChildViewById(rootView, id);
      if (parentOverallScoreText == null) {
        break missingId;
      }

      id = R.id.progress_circle_n2;
      LinearLayout progressCircleN2 = ViewBindings.findChildViewById(rootView, id);
      if (progressCircleN2 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The downcast ties this binding to layouts
      // whose top view is a CardView.
      return new ParentCardOverallProgressBinding((CardView) rootView, gradeBar1, gradeBar2,
          gradeBar3, gradeBar4, gradeName1, gradeName2, gradeName3, gradeName4, gradeScore1,
          gradeScore2, gradeScore3, gradeScore4, parentOverallProgressCircle, parentOverallScoreText,
          progressCircleN2);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message
    // identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
