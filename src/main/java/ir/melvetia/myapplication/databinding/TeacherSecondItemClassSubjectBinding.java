/*
 * Wraps a list row pairing a class name and a subject name with a teacher Spinner, all under a
 * LinearLayout root. inflate builds the row and passes it to bind. bind resolves the spinner
 * first, then the two TextViews, and constructs the binding only when all three exist. Otherwise
 * it throws a NullPointerException with the missing view's resource name.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherSecondItemClassSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerTeacher;

  @NonNull
  public final TextView textViewClassName;

  @NonNull
  public final TextView textViewSubjectName;

  private TeacherSecondItemClassSubjectBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinnerTeacher, @NonNull TextView textViewClassName,
      @NonNull TextView textViewSubjectName) {
    this.rootView = rootView;
    this.spinnerTeacher = spinnerTeacher;
    this.textViewClassName = textViewClassName;
    this.textViewSubjectName = textViewSubjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherSecondItemClassSubjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the row is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherSecondItemClassSubjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView call below rather than by the inflater; a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.teacher_second_item_class_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherSecondItemClassSubjectBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Each lookup overwrites id before it runs. So if the spinner exists but textViewClassName
    // does not, the break leaves id at R.id.textViewClassName, and textViewSubjectName is never
    // looked up.
    missingId: {
      id = R.id.spinnerTeacher;
      Spinner spinnerTeacher = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTeacher == null) {
        break missingId;
      }

      id = R.id.textViewClassName;
      TextView textViewClassName = ViewBindings.findChildViewById(rootView, id);
      if (textViewClassName == null) {
        break missingId;
      }

      id = R.id.textViewSubjectName;
      TextView textViewSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubjectName == null) {
        break missingId;
      }

      // Every field passed here has passed its null check; the cast needs the layout root to be a
      // LinearLayout.
      return new TeacherSecondItemClassSubjectBinding((LinearLayout) rootView, spinnerTeacher,
          textViewClassName, textViewSubjectName);
    }
    // Converts the failed id to its resource name so the exception message shows a name instead of
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
