/*
 * Wraps one list row that shows a class name and a subject name as two TextViews under a
 * LinearLayout root. inflate builds the row and hands it to bind. bind checks the class-name view
 * first, then the subject-name view, and returns the binding only when both exist.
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

public final class TeacherSecondItemAssignedSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewClassName;

  @NonNull
  public final TextView textViewSubjectName;

  private TeacherSecondItemAssignedSubjectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewClassName, @NonNull TextView textViewSubjectName) {
    this.rootView = rootView;
    this.textViewClassName = textViewClassName;
    this.textViewSubjectName = textViewSubjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherSecondItemAssignedSubjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the row gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherSecondItemAssignedSubjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the row is added to parent after inflation, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.teacher_second_item_assigned_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherSecondItemAssignedSubjectBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // If textViewClassName is missing, id still equals R.id.textViewClassName when the break runs,
    // and the subject lookup never happens.
    missingId: {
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

      // The root is cast to LinearLayout, so a layout with another root type throws a
      // ClassCastException here.
      return new TeacherSecondItemAssignedSubjectBinding((LinearLayout) rootView,
          textViewClassName, textViewSubjectName);
    }
    // Builds the error text from the resource name of whichever id failed last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
