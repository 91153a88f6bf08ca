/*
 * Holds typed references to the views of the activity_add_list_lesson layout, so an activity can
 * use them without doing its own lookups. inflate creates the layout and passes its root to bind.
 * bind finds each required child by id and throws, naming the first one it cannot find. Otherwise
 * it builds the binding with every field set.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvetia.myapplication.R;

public final class ActivityAddListLessonBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the given root to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AutoCompleteTextView actvClassName;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * Same object as rootView, exposed under a field of its own.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView rvLessons;

  @NonNull
  public final TextInputLayout tilClassAutocomplete;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvListHeader;

  private ActivityAddListLessonBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AutoCompleteTextView actvClassName, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialButton btnSubmit, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RecyclerView rvLessons, @NonNull TextInputLayout tilClassAutocomplete,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvInfo, @NonNull TextView tvListHeader) {
    this.rootView = rootView;
    this.actvClassName = actvClassName;
    this.appBarLayout = appBarLayout;
    this.btnSubmit = btnSubmit;
    this.coordinatorLayout = coordinatorLayout;
    this.rvLessons = rvLessons;
    this.tilClassAutocomplete = tilClassAutocomplete;
    this.toolbar = toolbar;
    this.tvInfo = tvInfo;
    this.tvListHeader = tvListHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddListLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent, so the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddListLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the call returns the layout root rather than the
    // parent, and attaching is done by hand right after. When attachToParent is true, parent must
    // be non-null, or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_list_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddListLessonBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.actv_class_name;
      AutoCompleteTextView actvClassName = ViewBindings.findChildViewById(rootView, id);
      if (actvClassName == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root is the CoordinatorLayout itself, so this step needs no lookup and cannot report a
      // missing id; a root of any other type throws ClassCastException instead.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.rv_lessons;
      RecyclerView rvLessons = ViewBindings.findChildViewById(rootView, id);
      if (rvLessons == null) {
        break missingId;
      }

      id = R.id.til_class_autocomplete;
      TextInputLayout tilClassAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (tilClassAutocomplete == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_list_header;
      TextView tvListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvListHeader == null) {
        break missingId;
      }

      // Reached only when all eight child lookups have succeeded.
      return new ActivityAddListLessonBinding((CoordinatorLayout) rootView, actvClassName,
          appBarLayout, btnSubmit, coordinatorLayout, rvLessons, tilClassAutocomplete, toolbar,
          tvInfo, tvListHeader);
    }
    // Turns the numeric id into its full resource name, so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
