/*
 * Binds the activity_elementary_student_link_cart layout, a ConstraintLayout root holding a
 * progress bar and a WebView. inflate creates the layout and passes its root to bind. bind finds
 * both children by id and either returns the binding or throws, naming the first id that is
 * missing.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ActivityElementaryStudentLinkCartBinding implements ViewBinding {
  /**
   * Root of the layout, returned from getRoot; it has to be a ConstraintLayout for bind to
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView001;

  private ActivityElementaryStudentLinkCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull WebView webView001) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView001 = webView001;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElementaryStudentLinkCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElementaryStudentLinkCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout root itself; adding it to
    // parent afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_elementary_student_link_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElementaryStudentLinkCartBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      // The progress bar is checked first, so if both views are absent the message names its id.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView001;
      WebView webView001 = ViewBindings.findChildViewById(rootView, id);
      if (webView001 == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root of another type fails the cast.
      return new ActivityElementaryStudentLinkCartBinding((ConstraintLayout) rootView, progressBar,
          webView001);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
