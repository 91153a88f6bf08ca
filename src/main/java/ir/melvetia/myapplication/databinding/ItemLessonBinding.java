/*
 * Wraps the item_lesson card, which has a lesson-name label and a delete control. The inflate
 * overloads inflate the layout and pass the result to bind. bind resolves both children by ID and
 * throws if either is missing. It then stores them, with the MaterialCardView root, in final
 * fields.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class ItemLessonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Declared as ImageView, so the element with this ID must be an ImageView or a subclass of it.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView btnDeleteLesson;

  @NonNull
  public final TextView tvLessonName;

  private ItemLessonBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnDeleteLesson,
      @NonNull TextView tvLessonName) {
    this.rootView = rootView;
    this.btnDeleteLesson = btnDeleteLesson;
    this.tvLessonName = tvLessonName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the item's own root; attaching, when
    // requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.item_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_delete_lesson;
      ImageView btnDeleteLesson = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteLesson == null) {
        break missingId;
      }

      // If btn_delete_lesson was already missing, control never reaches this lookup, so the
      // message names only btn_delete_lesson.
      id = R.id.tv_lesson_name;
      TextView tvLessonName = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonName == null) {
        break missingId;
      }

      // The cast to MaterialCardView fails with ClassCastException if the layout root is of
      // another type.
      return new ItemLessonBinding((MaterialCardView) rootView, btnDeleteLesson, tvLessonName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
