/*
 * Ties the note input bottom sheet layout, rooted at a LinearLayout, to eight child views: five
 * ImageButtons, two EditTexts and a Button. inflate creates the view tree and passes it to bind.
 * bind resolves the ids in field order and throws on the first one missing, so a returned binding
 * has all eight fields set.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class NoteInputBottomSheetBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ImageButton negativeButton;

@NonNull
public final ImageButton noteButton;

@NonNull
public final EditText noteEditText;

@NonNull
public final ImageButton positiveButton;

/**
 * saveButton is typed Button while its neighbours are ImageButton. ImageButton does not extend
 * Button, so if the ids were swapped in the layout, bind would fail with ClassCastException.
 */
@NonNull
public final Button saveButton;

@NonNull
public final ImageButton starButton;

@NonNull
public final EditText titleEditText;

@NonNull
public final ImageButton warningButton;

/**
 * The five ImageButton and two EditText parameters share types, so their order must match the call
 * in bind; the compiler would not flag a swap.
 */
private NoteInputBottomSheetBinding(@NonNull LinearLayout rootView,
    @NonNull ImageButton negativeButton, @NonNull ImageButton noteButton,
    @NonNull EditText noteEditText, @NonNull ImageButton positiveButton, @NonNull Button saveButton,
    @NonNull ImageButton starButton, @NonNull EditText titleEditText,
    @NonNull ImageButton warningButton) {
  this.rootView = rootView;
  this.negativeButton = negativeButton;
  this.noteButton = noteButton;
  this.noteEditText = noteEditText;
  this.positiveButton = positiveButton;
  this.saveButton = saveButton;
  this.starButton = starButton;
  this.titleEditText = titleEditText;
  this.warningButton = warningButton;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static NoteInputBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static NoteInputBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The inflater never attaches; parent only provides layout params. addView below does the
  // attaching, so bind gets the LinearLayout root rather than the parent.
  View root = inflater.inflate(R.layout.note_input_bottom_sheet, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static NoteInputBottomSheetBinding bind(@NonNull View rootView) {
  // Each lookup records its id so the failure message names the missing view.
  int id;
  // Lookups run in the order negative_button, note_button, noteEditText, positive_button,
  // saveButton, star_button, titleEditText, warning_button. If note_button is missing,
  // negative_button has already been found, and id stays at note_button when the break reaches the
  // throw.
  missingId: {
    id = R.id.negative_button;
    ImageButton negativeButton = ViewBindings.findChildViewById(rootView, id);
    if (negativeButton == null) {
      break missingId;
    }

    id = R.id.note_button;
    ImageButton noteButton = ViewBindings.findChildViewById(rootView, id);
    if (noteButton == null) {
      break missingId;
    }

    id = R.id.noteEditText;
    EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
    if (noteEditText == null) {
      break missingId;
    }

    id = R.id.positive_button;
    ImageButton positiveButton = ViewBindings.findChildViewById(rootView, id);
    if (positiveButton == null) {
      break missingId;
    }

    id = R.id.saveButton;
    Button saveButton = ViewBindings.findChildViewById(rootView, id);
    if (saveButton == null) {
      break missingId;
    }

    id = R.id.star_button;
    ImageButton starButton = ViewBindings.findChildViewById(rootView, id);
    if (starButton == null) {
      break missingId;
    }

    id = R.id.titleEditText;
    EditText titleEditText = ViewBindings.findChildViewById(rootView, id);
    if (titleEditText == null) {
      break missingId;
    }

    id = R.id.warning_button;
    ImageButton warningButton = ViewBindings.findChildViewById(rootView, id);
    if (warningButton == null) {
      break missingId;
    }

    // The root is cast to LinearLayout unchecked; a different root type throws ClassCastException
    // only after all eight children were found.
    return new NoteInputBottomSheetBinding((LinearLayout) rootView, negativeButton, noteButton,
        noteEditText, positiveButton, saveButton, starButton, titleEditText, warningButton);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
