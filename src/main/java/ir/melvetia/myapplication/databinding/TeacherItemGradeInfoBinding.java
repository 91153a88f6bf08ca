/*
 * Inflates or binds the teacher_item_grade_info layout and exposes its LinearLayout root and three
 * TextViews as final fields. Both inflate overloads delegate to bind. bind finds textViewDate,
 * textViewGradeValue and textViewStudentName in that order. It throws a NullPointerException
 * naming the first id it cannot find, and otherwise constructs the binding.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherItemGradeInfoBinding implements ViewBinding {
  /**
   * The top element must be a LinearLayout, since bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewGradeValue;

  @NonNull
  public final TextView textViewStudentName;

  private TeacherItemGradeInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewDate, @NonNull TextView textViewGradeValue,
      @NonNull TextView textViewStudentName) {
    this.rootView = rootView;
    this.textViewDate = textViewDate;
    this.textViewGradeValue = textViewGradeValue;
    this.textViewStudentName = textViewStudentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherItemGradeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_ attributes are not applied
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherItemGradeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind expects. Attaching
    // happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.teacher_item_grade_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherItemGradeInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being looked up, so a break reports exactly the view that was
    // missing. If textViewGradeValue is absent, textViewStudentName is never searched.
    missingId: {
      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewGradeValue;
      TextView textViewGradeValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewGradeValue == null) {
        break missingId;
      }

      id = R.id.textViewStudentName;
      TextView textViewStudentName = ViewBindings.findChildViewById(rootView, id);
      if (textViewStudentName == null) {
        break missingId;
      }

      return new TeacherItemGradeInfoBinding((LinearLayout) rootView, textViewDate,
          textViewGradeValue, textViewStudentName);
    }
    // Converts the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
