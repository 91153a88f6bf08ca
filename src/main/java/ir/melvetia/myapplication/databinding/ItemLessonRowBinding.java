/*
 * Binds one lesson row of the item_lesson_row layout, which holds class and lesson labels and a
 * teacher Spinner. inflate creates the tree and passes it to bind. bind looks up the three
 * children in the order class, lesson, spinner and throws a NullPointerException naming the first
 * one that is absent. The holder keeps the LinearLayout root and the children in final fields.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemLessonRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView classNameText;

  @NonNull
  public final TextView lessonNameText;

  /**
   * The Spinner is only exposed here; its adapter and selection handling are left entirely to the
   * caller.
   */
  @NonNull
  public final Spinner teacherSpinner;

  private ItemLessonRowBinding(@NonNull LinearLayout rootView, @NonNull TextView classNameText,
      @NonNull TextView lessonNameText, @NonNull Spinner teacherSpinner) {
    this.rootView = rootView;
    this.classNameText = classNameText;
    this.lessonNameText = lessonNameText;
    this.teacherSpinner = teacherSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters but receives the view only through the
    // addView call below, which needs it to be non-null.
    View root = inflater.inflate(R.layout.item_lesson_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.classNameText;
      TextView classNameText = ViewBindings.findChildViewById(rootView, id);
      if (classNameText == null) {
        break missingId;
      }

      id = R.id.lessonNameText;
      TextView lessonNameText = ViewBindings.findChildViewById(rootView, id);
      if (lessonNameText == null) {
        break missingId;
      }

      // The lookup is reached only when both text views were found, so the exception names
      // teacherSpinner only when it is the sole missing child or the first missing one.
      id = R.id.teacherSpinner;
      Spinner teacherSpinner = ViewBindings.findChildViewById(rootView, id);
      if (teacherSpinner == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemLessonRowBinding((LinearLayout) rootView, classNameText, lessonNameText,
          teacherSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
