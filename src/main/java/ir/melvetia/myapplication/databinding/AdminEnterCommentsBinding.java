/*
 * Inflates the admin_enter_comments layout, or wraps an existing root, and exposes its
 * LinearLayout root with an image button, two text fields, an auto-complete field and a
 * RecyclerView. Every inflate path ends in bind, which looks the five views up by id in a fixed
 * order and throws on the first absent one. As a result, a returned instance always has all of its
 * references set.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class AdminEnterCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addSessionButton;

  @NonNull
  public final EditText searchClasses;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final AutoCompleteTextView sessionAutoComplete;

  @NonNull
  public final RecyclerView studentsRecyclerView;

  /**
   * Called only from bind, once every argument has been found and is non-null.
   */
  private AdminEnterCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addSessionButton, @NonNull EditText searchClasses,
      @NonNull EditText searchEditText, @NonNull AutoCompleteTextView sessionAutoComplete,
      @NonNull RecyclerView studentsRecyclerView) {
    this.rootView = rootView;
    this.addSessionButton = addSessionButton;
    this.searchClasses = searchClasses;
    this.searchEditText = searchEditText;
    this.sessionAutoComplete = sessionAutoComplete;
    this.studentsRecyclerView = studentsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the layout's top view, typed LinearLayout because bind casts it to that type.
    return rootView;
  }

  @NonNull
  public static AdminEnterCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminEnterCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only provides layout params. The manual addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_enter_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminEnterCommentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run addSessionButton, searchClasses, searchEditText, sessionAutoComplete,
    // studentsRecyclerView. For example, with both search fields absent, the message names
    // searchClasses because it is checked first.
    missingId: {
      id = R.id.addSessionButton;
      ImageButton addSessionButton = ViewBindings.findChildViewById(rootView, id);
      if (addSessionButton == null) {
        break missingId;
      }

      id = R.id.searchClasses;
      EditText searchClasses = ViewBindings.findChildViewById(rootView, id);
      if (searchClasses == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.sessionAutoComplete;
      // The found view is assigned straight to AutoCompleteTextView. A view with this id of
      // another type would fail at runtime with a ClassCastException.
      AutoCompleteTextView sessionAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (sessionAutoComplete == null) {
        break missingId;
      }

      id = R.id.studentsRecyclerView;
      RecyclerView studentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (studentsRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout.
      return new AdminEnterCommentsBinding((LinearLayout) rootView, addSessionButton, searchClasses,
          searchEditText, sessionAutoComplete, studentsRecyclerView);
    }
    // Only a break leads here, and id still names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
