/*
 * Ties the grade list item layout, rooted at a MaterialCardView, to its two text views. Both
 * inflate overloads end in bind, which checks the two ids in turn and throws as soon as one is
 * absent. getRoot returns the card for the caller to place.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class ListItemGradeBinding implements ViewBinding {
@NonNull
private final MaterialCardView rootView;

@NonNull
public final TextView tvGradeValue;

@NonNull
public final TextView tvSubjectName;

private ListItemGradeBinding(@NonNull MaterialCardView rootView,
    @NonNull TextView tvGradeValue, @NonNull TextView tvSubjectName) {
  this.rootView = rootView;
  this.tvGradeValue = tvGradeValue;
  this.tvSubjectName = tvSubjectName;
}

@Override
@NonNull
public MaterialCardView getRoot() {
  return rootView;
}

@NonNull
public static ListItemGradeBinding inflate(@NonNull LayoutInflater inflater) {
  // No parent is given, so the layout params written on the root in XML are not applied, and the
  // card is left unattached until a caller adds it.
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemGradeBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.list_item_grade, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemGradeBinding bind(@NonNull View rootView) {
  // Each lookup records its id so the failure message names the missing view.
  int id;
  missingId: {
    id = R.id.tvGradeValue;
    TextView tvGradeValue = ViewBindings.findChildViewById(rootView, id);
    if (tvGradeValue == null) {
      break missingId;
    }

    id = R.id.tvSubjectName;
    TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
    if (tvSubjectName == null) {
      break missingId;
    }

    // The root is cast, not searched for: a root of another type fails here with
    // ClassCastException even though both children were found.
    return new ListItemGradeBinding((MaterialCardView) rootView, tvGradeValue, tvSubjectName);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
