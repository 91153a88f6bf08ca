/*
 * Ties the student log list item layout, rooted at a CardView, to thirteen child views: eight text
 * views, an image, three plain views and a ConstraintLayout Group. inflate builds the tree from
 * its layout resource and passes it to bind. bind looks up the ids in field order and stops at the
 * first absent one, naming it in a NullPointerException. A successful bind leaves every public
 * field non-null, so callers can set text, images or visibility without further checks.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ListItemStudentLogBinding implements ViewBinding {
@NonNull
private final CardView rootView;

/**
 * Declared as plain View, so whatever class the layout uses for axis_view is accepted without a
 * cast failure.
 */
@NonNull
public final View axisView;

/**
 * A ConstraintLayout Group holds no children; it applies its visibility to the views it
 * references, so hiding it hides those views together.
 */
@NonNull
public final Group elementaryGradeGroup;

@NonNull
public final TextView endLabel;

@NonNull
public final TextView fatherNameText;

@NonNull
public final ImageView indicatorImage;

/**
 * Like axisView, the two marker fields are plain Views, so any view type with these ids passes
 * bind.
 */
@NonNull
public final View markerAcceptable;

@NonNull
public final View markerGood;

@NonNull
public final TextView metricTextView;

@NonNull
public final TextView midEndLabel;

@NonNull
public final TextView midStartLabel;

@NonNull
public final TextView rowNumberText;

@NonNull
public final TextView startLabel;

@NonNull
public final TextView studentNameText;

/**
 * Eight of these parameters are TextViews, so swapping two of them in the call from bind would
 * still compile. The order here matches the lookups in bind, which are alphabetical by field.
 */
private ListItemStudentLogBinding(@NonNull CardView rootView, @NonNull View axisView,
    @NonNull Group elementaryGradeGroup, @NonNull TextView endLabel,
    @NonNull TextView fatherNameText, @NonNull ImageView indicatorImage,
    @NonNull View markerAcceptable, @NonNull View markerGood, @NonNull TextView metricTextView,
    @NonNull TextView midEndLabel, @NonNull TextView midStartLabel,
    @NonNull TextView rowNumberText, @NonNull TextView startLabel,
    @NonNull TextView studentNameText) {
  this.rootView = rootView;
  this.axisView = axisView;
  this.elementaryGradeGroup = elementaryGradeGroup;
  this.endLabel = endLabel;
  this.fatherNameText = fatherNameText;
  this.indicatorImage = indicatorImage;
  this.markerAcceptable = markerAcceptable;
  this.markerGood = markerGood;
  this.metricTextView = metricTextView;
  this.midEndLabel = midEndLabel;
  this.midStartLabel = midStartLabel;
  this.rowNumberText = rowNumberText;
  this.startLabel = startLabel;
  this.studentNameText = studentNameText;
}

@Override
@NonNull
public CardView getRoot() {
  return rootView;
}

@NonNull
public static ListItemStudentLogBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemStudentLogBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // false keeps the inflater from attaching, so root is the inflated CardView itself; parent, if
  // non-null, only supplies layout params.
  View root = inflater.inflate(R.layout.list_item_student_log, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemStudentLogBinding bind(@NonNull View rootView) {
  // Each lookup records its id so the failure message names the missing view.
  int id;
  // Thirteen lookups feed one labeled block. Each break skips the return and reaches the throw
  // with id left at the failed lookup; for example, a layout lacking marker_good but having every
  // id before it reports marker_good.
  missingId: {
    id = R.id.axis_view;
    View axisView = ViewBindings.findChildViewById(rootView, id);
    if (axisView == null) {
      break missingId;
    }

    id = R.id.elementary_grade_group;
    Group elementaryGradeGroup = ViewBindings.findChildViewById(rootView, id);
    if (elementaryGradeGroup == null) {
      break missingId;
    }

    id = R.id.end_label;
    TextView endLabel = ViewBindings.findChildViewById(rootView, id);
    if (endLabel == null) {
      break missingId;
    }

    id = R.id.father_name_text;
    TextView fatherNameText = ViewBindings.findChildViewById(rootView, id);
    if (fatherNameText == null) {
      break missingId;
    }

    id = R.id.indicator_image;
    ImageView indicatorImage = ViewBindings.findChildViewById(rootView, id);
    if (indicatorImage == null) {
      break missingId;
    }

    id = R.id.marker_acceptable;
    View markerAcceptable = ViewBindings.findChildViewById(rootView, id);
    if (markerAcceptable == null) {
      break missingId;
    }

    id = R.id.marker_good;
    View markerGood = ViewBindings.findChildViewById(rootView, id);
    if (markerGood == null) {
      break missingId;
    }

    id = R.id.metric_text_view;
    TextView metricTextView = ViewBindings.findChildViewById(rootView, id);
    if (metricTextView == null) {
      break missingId;
    }

    id = R.id.mid_end_label;
    TextView midEndLabel = ViewBindings.findChildViewById(rootView, id);
    if (midEndLabel == null) {
      break missingId;
    }

    id = R.id.mid_start_label;
    TextView midStartLabel = ViewBindings.findChildViewById(rootView, id);
    if (midStartLabel == null) {
      break missingId;
    }

    id = R.id.row_number_text;
    TextView rowNumberText = ViewBindings.findChildViewById(rootView, id);
    if (rowNumberText == null) {
      break missingId;
    }

    id = R.id.start_label;
    TextView startLabel = ViewBindings.findChildViewById(rootView, id);
    if (startLabel == null) {
      break missingId;
    }

    id = R.id.student_name_text;
    TextView studentNameText = ViewBindings.findChildViewById(rootView, id);
    if (studentNameText == null) {
      break missingId;
    }

    // Reached only when all thirteen lookups found a view. The cast to CardView is unchecked and
    // throws if the root is some other type.
    return new ListItemStudentLogBinding((CardView) rootView, axisView, elementaryGradeGroup,
        endLabel, fatherNameText, indicatorImage, markerAcceptable, markerGood, metricTextView,
        midEndLabel, midStartLabel, rowNumberText, startLabel, studentNameText);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
