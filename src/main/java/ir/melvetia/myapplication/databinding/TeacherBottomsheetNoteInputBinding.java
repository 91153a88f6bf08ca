/*
 * Binds the teacher_bottomsheet_note_input layout to typed fields; its root is a LinearLayout
 * holding a text field and a submit button. Both inflate overloads route their inflated root
 * through bind, which resolves the two children by id. The private constructor is reached only
 * once both are found.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherBottomsheetNoteInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText noteDescriptionEditText;

  @NonNull
  public final Button submitNoteButton;

  private TeacherBottomsheetNoteInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText noteDescriptionEditText, @NonNull Button submitNoteButton) {
    this.rootView = rootView;
    this.noteDescriptionEditText = noteDescriptionEditText;
    this.submitNoteButton = submitNoteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherBottomsheetNoteInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherBottomsheetNoteInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so attaching happens only through the
    // branch below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.teacher_bottomsheet_note_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherBottomsheetNoteInputBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // noteDescriptionEditText is looked up first. If both views are absent, the error names it
      // and submitNoteButton is never searched for.
      id = R.id.noteDescriptionEditText;
      EditText noteDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.submitNoteButton;
      Button submitNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (submitNoteButton == null) {
        break missingId;
      }

      return new TeacherBottomsheetNoteInputBinding((LinearLayout) rootView, noteDescriptionEditText,
          submitNoteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
