/*
 * Binds the teacher_item_student_grade layout, exposing only its root LinearLayout. No child view
 * has a field, so bind does no lookups and cannot fail on a missing id.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.melvetia.myapplication.R;

public final class TeacherItemStudentGradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TeacherItemStudentGradeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherItemStudentGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherItemStudentGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the LinearLayout reaches bind; attaching is separate and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.teacher_item_student_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherItemStudentGradeBinding bind(@NonNull View rootView) {
    // Fails early, with the message rootView, when given null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the layout; a different top element throws ClassCastException.
    return new TeacherItemStudentGradeBinding((LinearLayout) rootView);
  }
}
