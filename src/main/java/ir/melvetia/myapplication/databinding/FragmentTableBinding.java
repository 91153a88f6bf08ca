/*
 * Binds the fragment_table layout, a ConstraintLayout root holding a floating action button, a
 * FragmentContainerView and a WebView. Both inflate methods inflate the layout, attach it to a
 * parent on request and pass it to bind. bind looks up the three children in order and throws with
 * the resource name of the first one missing.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.melvetia.myapplication.R;

public final class FragmentTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton editWeightFactor;

  /**
   * Held only as a view reference; the binding does not add any fragment to this container.
   */
  @NonNull
  public final FragmentContainerView sessionWeightsContainer;

  @NonNull
  public final WebView webViewGrades;

  private FragmentTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton editWeightFactor,
      @NonNull FragmentContainerView sessionWeightsContainer, @NonNull WebView webViewGrades) {
    this.rootView = rootView;
    this.editWeightFactor = editWeightFactor;
    this.sessionWeightsContainer = sessionWeightsContainer;
    this.webViewGrades = webViewGrades;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so the returned root is the layout
    // itself. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is editWeightFactor, session_weights_container, webViewGrades; when
      // several are missing, the earliest in that order is the one named.
      id = R.id.editWeightFactor;
      FloatingActionButton editWeightFactor = ViewBindings.findChildViewById(rootView, id);
      if (editWeightFactor == null) {
        break missingId;
      }

      id = R.id.session_weights_container;
      FragmentContainerView sessionWeightsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionWeightsContainer == null) {
        break missingId;
      }

      id = R.id.webViewGrades;
      WebView webViewGrades = ViewBindings.findChildViewById(rootView, id);
      if (webViewGrades == null) {
        break missingId;
      }

      // Cast only after all three lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentTableBinding((ConstraintLayout) rootView, editWeightFactor,
          sessionWeightsContainer, webViewGrades);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
