package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

/**
 * A view binding class for the layout resource <code>R.layout.fragment_grades</code>.
 * This class provides direct access to the views in the layout, ensuring type-safe 
 * access to the views without using <code>findViewById()</code>.
 */
public final class FragmentGradesBinding implements ViewBinding {

  /**
   * The root view of the layout, which is a LinearLayout.
   * This serves as the entry point for all views contained within the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A WebView used to display grades.
   * Represents the <code>R.id.gradesWebView</code> view in the layout.
   */
  @NonNull
  public final WebView gradesWebView;

  /**
   * Private constructor to initialize the root view and bound views.
   *
   * @param rootView The root view of the layout.
   * @param gradesWebView Reference to the WebView for displaying grades.
   */
  private FragmentGradesBinding(@NonNull LinearLayout rootView, @NonNull WebView gradesWebView) {
    // The constructor is private, so only bind() creates instances, and only once gradesWebView is
    // known to be non-null.
    this.rootView = rootView;
    this.gradesWebView = gradesWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout resource <code>R.layout.fragment_grades</code> and returns
   * a new instance of this binding class.
   *
   * @param inflater The layout inflater used to inflate the view hierarchy.
   * @return A new instance of {@link FragmentGradesBinding}.
   */
  @NonNull
  public static FragmentGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout resource <code>R.layout.fragment_grades</code> and returns
   * a new instance of this binding class.
   *
   * @param inflater The layout inflater used to inflate the view hierarchy.
   * @param parent The parent view to attach the inflated views to (optional).
   * @param attachToParent Whether the inflated views should be attached to the parent view.
   * @return A new instance of {@link FragmentGradesBinding}.
   */
  @NonNull
  public static FragmentGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the returned view is the layout root that bind()
    // expects. parent still determines the root's LayoutParams.
    final View view = inflater.inflate(R.layout.fragment_grades, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws. If bind() then
    // fails, the view stays attached to parent.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds an existing root view to this binding class.
   *
   * @param rootView The root view of the layout.
   * @return A new instance of {@link FragmentGradesBinding}.
   * @throws NullPointerException if any required views are missing in the layout.
   */
  @NonNull
  public static FragmentGradesBinding bind(@NonNull View rootView) {
    // Locate and bind the gradesWebView using its resource ID.
    final int id = R.id.gradesWebView;
    // With a single required view, a final id and a plain if do the same job as the labeled block
    // used for layouts with many views. The search covers only the descendants of rootView.
    final WebView gradesWebView = ViewBindings.findChildViewById(rootView, id);

    // Throw an exception if the required view is missing.
    if (gradesWebView == null) {
      // An example message is "Missing required view with ID:
      // ir.melvetia.myapplication:id/gradesWebView". The root must also be a LinearLayout, or the
      // cast that follows throws a ClassCastException.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // Return a new binding instance with the bound view(s).
    return new FragmentGradesBinding((LinearLayout) rootView, gradesWebView);
  }
}
