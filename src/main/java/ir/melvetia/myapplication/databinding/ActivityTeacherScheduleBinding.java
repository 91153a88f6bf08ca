/*
 * Binds the activity_teacher_schedule layout, a FrameLayout root holding one WebView that bind
 * requires, and either inflate overload ends in bind, which throws a NullPointerException naming
 * webViewSchedule1 if it is absent.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ActivityTeacherScheduleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webViewSchedule1;

  private ActivityTeacherScheduleBinding(@NonNull FrameLayout rootView,
      @NonNull WebView webViewSchedule1) {
    this.rootView = rootView;
    this.webViewSchedule1 = webViewSchedule1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens below. Attaching needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_teacher_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherScheduleBinding bind(@NonNull View rootView) {
    // With a single lookup, a failure can only report webViewSchedule1, but id is still carried
    // out of the labelled block for the message.
    int id;
    missingId: {
      id = R.id.webViewSchedule1;
      WebView webViewSchedule1 = ViewBindings.findChildViewById(rootView, id);
      if (webViewSchedule1 == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout; otherwise it throws
      // ClassCastException.
      return new ActivityTeacherScheduleBinding((FrameLayout) rootView, webViewSchedule1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
