/*
 * Ties the exam list item layout to typed references for its CardView root and five child views.
 * inflate creates the view tree and hands it to bind, and bind can also be called alone on a tree
 * that already exists. bind finds each child by id and builds the object only when every lookup
 * succeeds, so no public field is ever null after construction.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ListItemExamBinding implements ViewBinding {
@NonNull
private final CardView rootView;

@NonNull
public final TextView examDescription;

@NonNull
public final TextView examDueDate;

@NonNull
public final TextView examSubject;

@NonNull
public final ImageView examTypeIcon;

@NonNull
public final TextView examTypeText;

private ListItemExamBinding(@NonNull CardView rootView,
    @NonNull TextView examDescription, @NonNull TextView examDueDate,
    @NonNull TextView examSubject, @NonNull ImageView examTypeIcon,
    @NonNull TextView examTypeText) {
  this.rootView = rootView;
  this.examDescription = examDescription;
  this.examDueDate = examDueDate;
  this.examSubject = examSubject;
  this.examTypeIcon = examTypeIcon;
  this.examTypeText = examTypeText;
}

@Override
@NonNull
public CardView getRoot() {
  return rootView;
}

@NonNull
public static ListItemExamBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemExamBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Always passes false: parent only supplies layout params for the root. Attaching is left to
  // addView below, so the view handed to bind is the item root itself rather than the parent.
  View root = inflater.inflate(R.layout.list_item_exam, parent, false);
  // With attachToParent true, parent must be non-null or addView throws.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemExamBinding bind(@NonNull View rootView) {
  // Each lookup records its id so the failure message names the missing view.
  int id;
  // A break jumps past the return to the throw below, with id still holding the first id not
  // found. Checks run in field order, so if both examSubject and examTypeIcon are absent,
  // examSubject is the one named.
  missingId: {
    id = R.id.examDescription;
    TextView examDescription = ViewBindings.findChildViewById(rootView, id);
    if (examDescription == null) {
      break missingId;
    }

    id = R.id.examDueDate;
    TextView examDueDate = ViewBindings.findChildViewById(rootView, id);
    if (examDueDate == null) {
      break missingId;
    }

    id = R.id.examSubject;
    TextView examSubject = ViewBindings.findChildViewById(rootView, id);
    if (examSubject == null) {
      break missingId;
    }

    id = R.id.examTypeIcon;
    ImageView examTypeIcon = ViewBindings.findChildViewById(rootView, id);
    if (examTypeIcon == null) {
      break missingId;
    }

    id = R.id.examTypeText;
    TextView examTypeText = ViewBindings.findChildViewById(rootView, id);
    if (examTypeText == null) {
      break missingId;
    }

    return new ListItemExamBinding((CardView) rootView, examDescription, examDueDate,
        examSubject, examTypeIcon, examTypeText);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
