package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.melvetia.myapplication.R;

/**
 * sessionScoreEditText is the root view itself, so both getRoot and this field reference the same
 * EditText object.
 */
public final class TeacherItemSessionScoreBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText sessionScoreEditText;

  private TeacherItemSessionScoreBinding(@NonNull EditText rootView,
      @NonNull EditText sessionScoreEditText) {
    this.rootView = rootView;
    this.sessionScoreEditText = sessionScoreEditText;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherItemSessionScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherItemSessionScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind casts the EditText, not the parent; attaching
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.teacher_item_session_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherItemSessionScoreBinding bind(@NonNull View rootView) {
    // A null argument fails here with a NullPointerException whose message is rootView, before any
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; a root that is not an EditText throws ClassCastException here.
    EditText sessionScoreEditText = (EditText) rootView;

    return new TeacherItemSessionScoreBinding((EditText) rootView, sessionScoreEditText);
  }
}
