/*
 * Gives typed access to the fragment_descriptive_grades layout: a FrameLayout root containing a
 * WebView. inflate builds the tree and calls bind, which finds the WebView by ID and constructs
 * the binding only if it is present.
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

public final class FragmentDescriptiveGradesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView gradesWebView;

  private FragmentDescriptiveGradesBinding(@NonNull FrameLayout rootView,
      @NonNull WebView gradesWebView) {
    this.rootView = rootView;
    this.gradesWebView = gradesWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDescriptiveGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDescriptiveGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the FrameLayout root rather than parent; the
    // optional attach to parent follows.
    View root = inflater.inflate(R.layout.fragment_descriptive_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDescriptiveGradesBinding bind(@NonNull View rootView) {
    // A missing view breaks out so its ID can be reported.
    int id;
    missingId: {
      id = R.id.grades_web_view;
      // findChildViewById searches the root's descendants; if the WebView is absent, id still
      // holds grades_web_view for the message below.
      WebView gradesWebView = ViewBindings.findChildViewById(rootView, id);
      if (gradesWebView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDescriptiveGradesBinding((FrameLayout) rootView, gradesWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
