/*
 * Binds the link_cart_student layout's ConstraintLayout root to a FragmentContainerView and a
 * WebView. inflate builds the tree and calls bind, which looks up session_weights_container and
 * then webViewGrades1 by id. bind throws NullPointerException for the first one absent.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class LinkCartStudentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the container view only; this class places no fragment in it.
   */
  @NonNull
  public final FragmentContainerView sessionWeightsContainer;

  @NonNull
  public final WebView webViewGrades1;

  private LinkCartStudentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView sessionWeightsContainer, @NonNull WebView webViewGrades1) {
    this.rootView = rootView;
    this.sessionWeightsContainer = sessionWeightsContainer;
    this.webViewGrades1 = webViewGrades1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkCartStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkCartStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the inflated root rather than parent; the addView
    // below attaches it only when asked.
    View root = inflater.inflate(R.layout.link_cart_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkCartStudentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // If both views are missing, the message names session_weights_container, because it is
    // checked first and the block exits there.
    missingId: {
      id = R.id.session_weights_container;
      FragmentContainerView sessionWeightsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionWeightsContainer == null) {
        break missingId;
      }

      id = R.id.webViewGrades1;
      WebView webViewGrades1 = ViewBindings.findChildViewById(rootView, id);
      if (webViewGrades1 == null) {
        break missingId;
      }

      return new LinkCartStudentBinding((ConstraintLayout) rootView, sessionWeightsContainer,
          webViewGrades1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
