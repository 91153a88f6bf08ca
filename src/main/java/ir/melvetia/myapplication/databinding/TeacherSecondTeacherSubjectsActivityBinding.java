/*
 * Wraps the teacher-subjects screen, a LinearLayout root with a RecyclerView of teachers, a
 * RecyclerView of assigned subjects and a title TextView. inflate creates the view and calls bind.
 * bind looks up the assigned-subjects list, then the teachers list, then the title, and builds the
 * binding only when all three exist. The first missing view ends the lookups with a
 * NullPointerException that carries its resource name.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherSecondTeacherSubjectsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAssignedSubjects;

  @NonNull
  public final RecyclerView recyclerViewTeachers;

  @NonNull
  public final TextView textViewAssignedSubjectsTitle;

  /**
   * Private, and reached only from bind after every view has been found.
   */
  private TeacherSecondTeacherSubjectsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewAssignedSubjects,
      @NonNull RecyclerView recyclerViewTeachers,
      @NonNull TextView textViewAssignedSubjectsTitle) {
    this.rootView = rootView;
    this.recyclerViewAssignedSubjects = recyclerViewAssignedSubjects;
    this.recyclerViewTeachers = recyclerViewTeachers;
    this.textViewAssignedSubjectsTitle = textViewAssignedSubjectsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherSecondTeacherSubjectsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherSecondTeacherSubjectsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the branch below adds it to parent only on request,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.teacher_second_teacher_subjects_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherSecondTeacherSubjectsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Because id is reassigned before each lookup, a break leaves it at the failed view. For
    // example, if recyclerViewAssignedSubjects exists but recyclerViewTeachers is absent, the
    // message names recyclerViewTeachers and the title is never checked.
    missingId: {
      id = R.id.recyclerViewAssignedSubjects;
      RecyclerView recyclerViewAssignedSubjects = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAssignedSubjects == null) {
        break missingId;
      }

      id = R.id.recyclerViewTeachers;
      RecyclerView recyclerViewTeachers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTeachers == null) {
        break missingId;
      }

      id = R.id.textViewAssignedSubjectsTitle;
      TextView textViewAssignedSubjectsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAssignedSubjectsTitle == null) {
        break missingId;
      }

      // The cast relies on the layout root being a LinearLayout; any other type throws a
      // ClassCastException.
      return new TeacherSecondTeacherSubjectsActivityBinding((LinearLayout) rootView,
          recyclerViewAssignedSubjects, recyclerViewTeachers, textViewAssignedSubjectsTitle);
    }
    // Runs only after a break and resolves the failed id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
