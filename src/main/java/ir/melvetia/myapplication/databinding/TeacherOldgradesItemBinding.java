/*
 * Binds the teacher_oldgrades_item layout, whose root is an EditText, exposing only that root.
 * bind performs no child lookups, so the only failures it can raise are on a null argument or a
 * root of another type.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.melvetia.myapplication.R;

public final class TeacherOldgradesItemBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  private TeacherOldgradesItemBinding(@NonNull EditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherOldgradesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherOldgradesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the EditText itself; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.teacher_oldgrades_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherOldgradesItemBinding bind(@NonNull View rootView) {
    // A null argument throws a NullPointerException with the message rootView before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TeacherOldgradesItemBinding((EditText) rootView);
  }
}
