/*
 * Binds the teacher_fragment_attendance layout, rooted at a NestedScrollView, to eight typed
 * fields: a class name text, two count texts, a mark-all button, three RecyclerViews and a search
 * field. inflate builds the tree from the layout and hands it to bind, which resolves all eight by
 * id in field order and only then calls the private constructor. The result is either a binding
 * whose fields are all non-null or a NullPointerException naming the first id not found; no
 * partial binding is returned.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.melvetia.myapplication.R;

public final class TeacherFragmentAttendanceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView ClassNameTextView01;

  @NonNull
  public final TextView absentCountTextView;

  @NonNull
  public final MaterialButton markAllPresentButton;

  @NonNull
  public final TextView presentCountTextView;

  @NonNull
  public final RecyclerView recyclerViewAbsent;

  @NonNull
  public final RecyclerView recyclerViewPresent;

  @NonNull
  public final RecyclerView recyclerViewUndecided;

  @NonNull
  public final EditText searchEditText;

  private TeacherFragmentAttendanceBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView ClassNameTextView01, @NonNull TextView absentCountTextView,
      @NonNull MaterialButton markAllPresentButton, @NonNull TextView presentCountTextView,
      @NonNull RecyclerView recyclerViewAbsent, @NonNull RecyclerView recyclerViewPresent,
      @NonNull RecyclerView recyclerViewUndecided, @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.ClassNameTextView01 = ClassNameTextView01;
    this.absentCountTextView = absentCountTextView;
    this.markAllPresentButton = markAllPresentButton;
    this.presentCountTextView = presentCountTextView;
    this.recyclerViewAbsent = recyclerViewAbsent;
    this.recyclerViewPresent = recyclerViewPresent;
    this.recyclerViewUndecided = recyclerViewUndecided;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherFragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherFragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The branch below adds root itself and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.teacher_fragment_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherFragmentAttendanceBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // Eight lookups run in a fixed sequence, each preceded by setting id, and a break at any of
      // them skips the rest. If only recyclerViewPresent and searchEditText are missing, the error
      // names recyclerViewPresent and searchEditText is never searched for.
      id = R.id.ClassNameTextView01;
      TextView ClassNameTextView01 = ViewBindings.findChildViewById(rootView, id);
      if (ClassNameTextView01 == null) {
        break missingId;
      }

      id = R.id.absentCountTextView;
      TextView absentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (absentCountTextView == null) {
        break missingId;
      }

      id = R.id.markAllPresentButton;
      MaterialButton markAllPresentButton = ViewBindings.findChildViewById(rootView, id);
      if (markAllPresentButton == null) {
        break missingId;
      }

      id = R.id.presentCountTextView;
      TextView presentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (presentCountTextView == null) {
        break missingId;
      }

      // The three RecyclerViews have distinct ids and each is checked on its own. A layout that
      // drops any one of them fails here even if the other two exist.
      id = R.id.recyclerViewAbsent;
      RecyclerView recyclerViewAbsent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAbsent == null) {
        break missingId;
      }

      id = R.id.recyclerViewPresent;
      RecyclerView recyclerViewPresent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPresent == null) {
        break missingId;
      }

      id = R.id.recyclerViewUndecided;
      RecyclerView recyclerViewUndecided = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUndecided == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // The cast needs a NestedScrollView root. It runs only after all eight children are found,
      // so a wrong root type surfaces as ClassCastException rather than as the missing-view error.
      return new TeacherFragmentAttendanceBinding((NestedScrollView) rootView, ClassNameTextView01,
          absentCountTextView, markAllPresentButton, presentCountTextView, recyclerViewAbsent,
          recyclerViewPresent, recyclerViewUndecided, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
