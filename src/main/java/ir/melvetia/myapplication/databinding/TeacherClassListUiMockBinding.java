/*
 * Binds the teacher_class_list_ui_mock layout, a ScrollView root with one LinearLayout child, to
 * typed fields. inflate builds the tree and bind checks for that single child before constructing,
 * so schoolContainer is never null on a built instance.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherClassListUiMockBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout schoolContainer;

  private TeacherClassListUiMockBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout schoolContainer) {
    this.rootView = rootView;
    this.schoolContainer = schoolContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherClassListUiMockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherClassListUiMockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Adding to it happens in the branch below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.teacher_class_list_ui_mock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherClassListUiMockBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // There is only one lookup, so a break always reports schoolContainer.
      id = R.id.schoolContainer;
      LinearLayout schoolContainer = ViewBindings.findChildViewById(rootView, id);
      if (schoolContainer == null) {
        break missingId;
      }

      // The root must itself be a ScrollView; any other root type fails this cast with
      // ClassCastException.
      return new TeacherClassListUiMockBinding((ScrollView) rootView, schoolContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
