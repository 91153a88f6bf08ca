/*
 * Binds the activity_student_weekly_schedule layout: a LinearLayout root with three text views and
 * a web view. bind looks up the four child views in declared order and constructs the binding only
 * when all of them exist. Both inflate overloads end in bind, so a broken layout surfaces the same
 * NullPointerException whether the caller inflates or binds an existing view.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ActivityStudentWeeklyScheduleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete LinearLayout type so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewFamily;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPersonnelCode;

  @NonNull
  public final WebView webViewGrades;

  private ActivityStudentWeeklyScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewFamily, @NonNull TextView textViewName,
      @NonNull TextView textViewPersonnelCode, @NonNull WebView webViewGrades) {
    this.rootView = rootView;
    this.textViewFamily = textViewFamily;
    this.textViewName = textViewName;
    this.textViewPersonnelCode = textViewPersonnelCode;
    this.webViewGrades = webViewGrades;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the root take its layout params from parent without
    // being added twice. The addView below does the attaching, and it throws if parent is null
    // while attachToParent is true.
    View root = inflater.inflate(R.layout.activity_student_weekly_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentWeeklyScheduleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.textViewFamily;
      TextView textViewFamily = ViewBindings.findChildViewById(rootView, id);
      if (textViewFamily == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPersonnelCode;
      TextView textViewPersonnelCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewPersonnelCode == null) {
        break missingId;
      }

      id = R.id.webViewGrades;
      WebView webViewGrades = ViewBindings.findChildViewById(rootView, id);
      if (webViewGrades == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to LinearLayout, so a layout
      // whose root is another type fails here with ClassCastException.
      return new ActivityStudentWeeklyScheduleBinding((LinearLayout) rootView, textViewFamily,
          textViewName, textViewPersonnelCode, webViewGrades);
    }
    // The break skips the return and leaves id at the first failed lookup. For example, if
    // webViewGrades alone is missing, the message names its resource and none of the three found
    // earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
