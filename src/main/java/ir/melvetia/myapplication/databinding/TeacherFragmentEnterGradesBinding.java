/*
 * Inflates the teacher_fragment_enter_grades layout, or binds an already inflated copy, and
 * exposes its root LinearLayout and five child views as final typed fields. Both inflate overloads
 * end in bind. bind looks up each child by id and throws a NullPointerException naming the first
 * id it cannot find. Only when every lookup succeeds does it call the private constructor, so an
 * instance always holds five non-null references that never change.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherFragmentEnterGradesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so the layout's top element
   * must be one or binding throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addSessionButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView selectedSessionDateTextView;

  @NonNull
  public final AutoCompleteTextView sessionAutoComplete;

  @NonNull
  public final RecyclerView studentsRecyclerView;

  private TeacherFragmentEnterGradesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addSessionButton, @NonNull EditText searchEditText,
      @NonNull TextView selectedSessionDateTextView,
      @NonNull AutoCompleteTextView sessionAutoComplete,
      @NonNull RecyclerView studentsRecyclerView) {
    this.rootView = rootView;
    this.addSessionButton = addSessionButton;
    this.searchEditText = searchEditText;
    this.selectedSessionDateTextView = selectedSessionDateTextView;
    this.sessionAutoComplete = sessionAutoComplete;
    this.studentsRecyclerView = studentsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherFragmentEnterGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherFragmentEnterGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the value returned is the layout's own root
    // rather than the parent. The parent, when given, only supplies matching LayoutParams, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.teacher_fragment_enter_grades, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherFragmentEnterGradesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out leaves id at the first view not
    // found. For example, without searchEditText the block exits at that check with id equal to
    // R.id.searchEditText, and the last three lookups never run.
    missingId: {
      id = R.id.addSessionButton;
      ImageButton addSessionButton = ViewBindings.findChildViewById(rootView, id);
      if (addSessionButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.selectedSessionDateTextView;
      TextView selectedSessionDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedSessionDateTextView == null) {
        break missingId;
      }

      id = R.id.sessionAutoComplete;
      AutoCompleteTextView sessionAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (sessionAutoComplete == null) {
        break missingId;
      }

      id = R.id.studentsRecyclerView;
      RecyclerView studentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (studentsRecyclerView == null) {
        break missingId;
      }

      return new TeacherFragmentEnterGradesBinding((LinearLayout) rootView, addSessionButton,
          searchEditText, selectedSessionDateTextView, sessionAutoComplete, studentsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
