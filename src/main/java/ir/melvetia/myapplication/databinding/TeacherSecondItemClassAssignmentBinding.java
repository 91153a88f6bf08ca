/*
 * Wraps one list row with a Button, a teacher Spinner and a class-info TextView under a
 * LinearLayout root. inflate creates the view and delegates to bind. bind looks up the button,
 * then the spinner, then the text, and throws as soon as one is absent. The public fields are
 * final, so a binding always refers to the same views.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherSecondItemClassAssignmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAssign;

  @NonNull
  public final Spinner spinnerTeacher;

  @NonNull
  public final TextView textClassInfo;

  private TeacherSecondItemClassAssignmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAssign, @NonNull Spinner spinnerTeacher,
      @NonNull TextView textClassInfo) {
    this.rootView = rootView;
    this.btnAssign = btnAssign;
    this.spinnerTeacher = spinnerTeacher;
    this.textClassInfo = textClassInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherSecondItemClassAssignmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root is not yet in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherSecondItemClassAssignmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below; when attachToParent is true, a null parent causes a
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.teacher_second_item_class_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherSecondItemClassAssignmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // The lookup order decides which id is reported. If both the button and the spinner are
    // missing, only btnAssign appears in the message, because the loop breaks at the first
    // failure.
    missingId: {
      id = R.id.btnAssign;
      Button btnAssign = ViewBindings.findChildViewById(rootView, id);
      if (btnAssign == null) {
        break missingId;
      }

      id = R.id.spinnerTeacher;
      Spinner spinnerTeacher = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTeacher == null) {
        break missingId;
      }

      id = R.id.textClassInfo;
      TextView textClassInfo = ViewBindings.findChildViewById(rootView, id);
      if (textClassInfo == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout, or the
      // cast fails.
      return new TeacherSecondItemClassAssignmentBinding((LinearLayout) rootView, btnAssign,
          spinnerTeacher, textClassInfo);
    }
    // The numeric id from the failed step is turned into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
