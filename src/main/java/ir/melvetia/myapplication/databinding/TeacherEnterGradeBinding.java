/*
 * Binds the teacher_enter_grade layout to typed fields: a LinearLayout root holding a nested
 * LinearLayout, a RecyclerView and a Button. inflate turns the layout into a view tree, and bind
 * resolves the three children by id in field order. The private constructor is called only after
 * all three are found. A missing id ends bind with a NullPointerException that names it.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherEnterGradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout previousGradesLayout;

  @NonNull
  public final RecyclerView studentRecyclerView;

  @NonNull
  public final Button togglePreviousGradesButton;

  private TeacherEnterGradeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout previousGradesLayout, @NonNull RecyclerView studentRecyclerView,
      @NonNull Button togglePreviousGradesButton) {
    this.rootView = rootView;
    this.previousGradesLayout = previousGradesLayout;
    this.studentRecyclerView = studentRecyclerView;
    this.togglePreviousGradesButton = togglePreviousGradesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherEnterGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent is given, so nothing supplies container layout params and the
    // root is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherEnterGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. The branch below adds the root,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.teacher_enter_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherEnterGradeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // Order decides the error message. With previousGradesLayout present but studentRecyclerView
      // and togglePreviousGradesButton absent, id still holds R.id.studentRecyclerView at the
      // break, so that is the name reported.
      id = R.id.previousGradesLayout;
      LinearLayout previousGradesLayout = ViewBindings.findChildViewById(rootView, id);
      if (previousGradesLayout == null) {
        break missingId;
      }

      id = R.id.studentRecyclerView;
      RecyclerView studentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (studentRecyclerView == null) {
        break missingId;
      }

      id = R.id.togglePreviousGradesButton;
      Button togglePreviousGradesButton = ViewBindings.findChildViewById(rootView, id);
      if (togglePreviousGradesButton == null) {
        break missingId;
      }

      return new TeacherEnterGradeBinding((LinearLayout) rootView, previousGradesLayout,
          studentRecyclerView, togglePreviousGradesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
