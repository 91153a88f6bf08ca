/*
 * Binds the teacher_comment_adapter_ layout, a LinearLayout root with a comment text and a date
 * text, to typed fields. inflate builds the tree from that layout and passes its root to bind,
 * which resolves both TextViews by id. The private constructor is called only when both exist, so
 * callers get either a complete binding or an exception.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherCommentAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentDateTextView;

  @NonNull
  public final TextView commentTextView;

  private TeacherCommentAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentDateTextView, @NonNull TextView commentTextView) {
    this.rootView = rootView;
    this.commentDateTextView = commentDateTextView;
    this.commentTextView = commentTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherCommentAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherCommentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The branch below does it, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.teacher_comment_adapter_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherCommentAdapterBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // commentDateTextView is searched before commentTextView, so when both are missing only
      // commentDateTextView is named in the error.
      id = R.id.commentDateTextView;
      TextView commentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentDateTextView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new TeacherCommentAdapterBinding((LinearLayout) rootView, commentDateTextView,
          commentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
