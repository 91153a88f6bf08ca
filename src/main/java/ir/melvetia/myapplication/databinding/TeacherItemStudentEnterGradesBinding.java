/*
 * Inflates or binds the teacher_item_student_enter_grades layout and exposes its MaterialCardView
 * root and eight children. The children are three RecyclerViews, two TextViews, two ImageViews and
 * one EditText. inflate always ends in bind, which resolves the children in a fixed order and
 * throws a NullPointerException naming the first one missing. Only a fully resolved tree reaches
 * the private constructor, so every field of an instance is non-null and fixed.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class TeacherItemStudentEnterGradesBinding implements ViewBinding {
  /**
   * bind casts the passed view to MaterialCardView; any other root type throws ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final TextView fatherNameTextView;

  @NonNull
  public final EditText gradeEditText;

  @NonNull
  public final RecyclerView pastGradesRecyclerView;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final RecyclerView scoresRecyclerView;

  @NonNull
  public final TextView studentNameTextView;

  @NonNull
  public final ImageView toggleScoresButton;

  /**
   * Private; bind is the only caller and has null-checked all eight children before calling.
   */
  private TeacherItemStudentEnterGradesBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView commentsRecyclerView, @NonNull TextView fatherNameTextView,
      @NonNull EditText gradeEditText, @NonNull RecyclerView pastGradesRecyclerView,
      @NonNull ImageView rewardIcon, @NonNull RecyclerView scoresRecyclerView,
      @NonNull TextView studentNameTextView, @NonNull ImageView toggleScoresButton) {
    this.rootView = rootView;
    this.commentsRecyclerView = commentsRecyclerView;
    this.fatherNameTextView = fatherNameTextView;
    this.gradeEditText = gradeEditText;
    this.pastGradesRecyclerView = pastGradesRecyclerView;
    this.rewardIcon = rewardIcon;
    this.scoresRecyclerView = scoresRecyclerView;
    this.studentNameTextView = studentNameTextView;
    this.toggleScoresButton = toggleScoresButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherItemStudentEnterGradesBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent and no attach, leaving the caller to add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherItemStudentEnterGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the card, not the parent. The parent argument only shapes
    // LayoutParams.
    View root = inflater.inflate(R.layout.teacher_item_student_enter_grades, parent, false);
    // An attach request needs a non-null parent, since addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherItemStudentEnterGradesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in alphabetical id order and stop at the first null, with id left at that view.
    // For example, a layout lacking gradeEditText throws at that check, after commentsRecyclerView
    // and fatherNameTextView were found, and the five later lookups are skipped.
    missingId: {
      id = R.id.commentsRecyclerView;
      // The result is cast to RecyclerView at assignment; a view of another class under this id
      // throws ClassCastException.
      RecyclerView commentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.fatherNameTextView;
      TextView fatherNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fatherNameTextView == null) {
        break missingId;
      }

      id = R.id.gradeEditText;
      // Must be an EditText; a plain TextView under this id fails the cast.
      EditText gradeEditText = ViewBindings.findChildViewById(rootView, id);
      if (gradeEditText == null) {
        break missingId;
      }

      id = R.id.pastGradesRecyclerView;
      RecyclerView pastGradesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pastGradesRecyclerView == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.scoresRecyclerView;
      RecyclerView scoresRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scoresRecyclerView == null) {
        break missingId;
      }

      id = R.id.studentNameTextView;
      TextView studentNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (studentNameTextView == null) {
        break missingId;
      }

      id = R.id.toggleScoresButton;
      // toggleScoresButton is declared as an ImageView, so that id must resolve to one.
      ImageView toggleScoresButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleScoresButton == null) {
        break missingId;
      }

      return new TeacherItemStudentEnterGradesBinding((MaterialCardView) rootView,
          commentsRecyclerView, fatherNameTextView, gradeEditText, pastGradesRecyclerView,
          rewardIcon, scoresRecyclerView, studentNameTextView, toggleScoresButton);
    }
    // Shared exit for every failed lookup; getResourceName converts the stored id to its name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
