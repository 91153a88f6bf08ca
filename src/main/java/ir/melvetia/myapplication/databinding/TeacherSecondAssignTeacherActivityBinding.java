/*
 * Wraps the teacher-assignment screen, a LinearLayout root with two auto-complete fields, a
 * checkbox and a RecyclerView, in typed fields. Both inflate overloads end in bind, which finds
 * each child by id. It builds the instance only when all four are found, and otherwise throws a
 * NullPointerException that names the first missing id.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import ir.melvetia.myapplication.R;

public final class TeacherSecondAssignTeacherActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteClass;

  @NonNull
  public final AutoCompleteTextView autoCompleteSubject;

  @NonNull
  public final MaterialCheckBox checkboxOnlyUnassigned;

  @NonNull
  public final RecyclerView recyclerViewClassSubjects;

  /**
   * Private, so instances come only from bind, and bind passes only views it has already checked
   * for null.
   */
  private TeacherSecondAssignTeacherActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteClass,
      @NonNull AutoCompleteTextView autoCompleteSubject,
      @NonNull MaterialCheckBox checkboxOnlyUnassigned,
      @NonNull RecyclerView recyclerViewClassSubjects) {
    this.rootView = rootView;
    this.autoCompleteClass = autoCompleteClass;
    this.autoCompleteSubject = autoCompleteSubject;
    this.checkboxOnlyUnassigned = checkboxOnlyUnassigned;
    this.recyclerViewClassSubjects = recyclerViewClassSubjects;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherSecondAssignTeacherActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherSecondAssignTeacherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the view, so it is added by hand below and added at most
    // once. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.teacher_second_assign_teacher_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherSecondAssignTeacherActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if the class field is found but the subject field is not, the error names
    // autoCompleteSubject and the later lookups are skipped.
    missingId: {
      id = R.id.autoCompleteClass;
      AutoCompleteTextView autoCompleteClass = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteClass == null) {
        break missingId;
      }

      id = R.id.autoCompleteSubject;
      AutoCompleteTextView autoCompleteSubject = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSubject == null) {
        break missingId;
      }

      id = R.id.checkboxOnlyUnassigned;
      MaterialCheckBox checkboxOnlyUnassigned = ViewBindings.findChildViewById(rootView, id);
      if (checkboxOnlyUnassigned == null) {
        break missingId;
      }

      id = R.id.recyclerViewClassSubjects;
      RecyclerView recyclerViewClassSubjects = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClassSubjects == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new TeacherSecondAssignTeacherActivityBinding((LinearLayout) rootView,
          autoCompleteClass, autoCompleteSubject, checkboxOnlyUnassigned,
          recyclerViewClassSubjects);
    }
    // Reached only through a break, and turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
