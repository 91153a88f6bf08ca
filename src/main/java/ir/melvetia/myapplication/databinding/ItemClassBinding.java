/*
 * Wraps an item layout whose root is itself a single TextView holding a class name. inflate builds
 * it and optionally adds it to a parent. bind casts the root instead of searching for children, so
 * no id lookup can fail.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.melvetia.myapplication.R;

public final class ItemClassBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView object as rootView.
   */
  @NonNull
  public final TextView classNameText;

  private ItemClassBinding(@NonNull TextView rootView, @NonNull TextView classNameText) {
    this.rootView = rootView;
    this.classNameText = classNameText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with the message rootView before the cast; a
    // non-TextView root fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView classNameText = (TextView) rootView;

    return new ItemClassBinding((TextView) rootView, classNameText);
  }
}
