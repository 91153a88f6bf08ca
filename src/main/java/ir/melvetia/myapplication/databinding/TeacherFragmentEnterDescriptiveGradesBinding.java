/*
 * Binds the teacher_fragment_enter_descriptive_grades layout to typed fields: a LinearLayout root
 * with an image button, a save button, a search field, an auto-complete field and a RecyclerView.
 * Both inflate overloads inflate that layout and return bind on its root. bind resolves the five
 * children by id in field order and calls the private constructor only once every lookup has
 * succeeded. Code holding a binding of this type therefore never sees a null view field.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherFragmentEnterDescriptiveGradesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addSessionButton;

  @NonNull
  public final Button saveGradesButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final AutoCompleteTextView sessionAutoComplete;

  @NonNull
  public final RecyclerView studentsRecyclerView;

  private TeacherFragmentEnterDescriptiveGradesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addSessionButton, @NonNull Button saveGradesButton,
      @NonNull EditText searchEditText, @NonNull AutoCompleteTextView sessionAutoComplete,
      @NonNull RecyclerView studentsRecyclerView) {
    this.rootView = rootView;
    this.addSessionButton = addSessionButton;
    this.saveGradesButton = saveGradesButton;
    this.searchEditText = searchEditText;
    this.sessionAutoComplete = sessionAutoComplete;
    this.studentsRecyclerView = studentsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherFragmentEnterDescriptiveGradesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherFragmentEnterDescriptiveGradesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment out of the inflater. The branch below does it, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.teacher_fragment_enter_descriptive_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherFragmentEnterDescriptiveGradesBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // The five ids are tried from addSessionButton to studentsRecyclerView. If
      // sessionAutoComplete is the first absent one, id holds R.id.sessionAutoComplete at the
      // break, and getResourceName turns it into the name quoted in the error.
      id = R.id.addSessionButton;
      ImageButton addSessionButton = ViewBindings.findChildViewById(rootView, id);
      if (addSessionButton == null) {
        break missingId;
      }

      id = R.id.saveGradesButton;
      Button saveGradesButton = ViewBindings.findChildViewById(rootView, id);
      if (saveGradesButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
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

      return new TeacherFragmentEnterDescriptiveGradesBinding((LinearLayout) rootView,
          addSessionButton, saveGradesButton, searchEditText, sessionAutoComplete,
          studentsRecyclerView);
    }
    // getResourceName converts the integer id into its package-qualified resource name to give a
    // readable message. This runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
