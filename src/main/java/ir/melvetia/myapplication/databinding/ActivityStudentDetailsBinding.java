/*
 * Holds typed references to the views of the activity_student_details layout so callers avoid
 * repeated id lookups. Either inflate overload creates the view tree and passes it to bind. bind
 * looks up six child views in a fixed order and builds the instance only if all are found;
 * otherwise it throws, naming the first absent id. Every field is final and set once in the
 * private constructor, so an instance always refers to a single view tree.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ir.melvetia.myapplication.R;

public final class ActivityStudentDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the given view to CoordinatorLayout, so a root of another
   * type fails with ClassCastException rather than a missing-view error.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddDiscipline;

  @NonNull
  public final ImageView ivStudentPhoto;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvStudentName;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityStudentDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAddDiscipline, @NonNull ImageView ivStudentPhoto,
      @NonNull TabLayout tabLayout, @NonNull TextView tvClassName, @NonNull TextView tvStudentName,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.fabAddDiscipline = fabAddDiscipline;
    this.ivStudentPhoto = ivStudentPhoto;
    this.tabLayout = tabLayout;
    this.tvClassName = tvClassName;
    this.tvStudentName = tvStudentName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done by hand below. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_student_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fabAddDiscipline;
      FloatingActionButton fabAddDiscipline = ViewBindings.findChildViewById(rootView, id);
      if (fabAddDiscipline == null) {
        break missingId;
      }

      id = R.id.ivStudentPhoto;
      ImageView ivStudentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivStudentPhoto == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvClassName;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tvStudentName;
      TextView tvStudentName = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityStudentDetailsBinding((CoordinatorLayout) rootView, fabAddDiscipline,
          ivStudentPhoto, tabLayout, tvClassName, tvStudentName, viewPager);
    }
    // Reached only after a break, so id holds the first absent view in lookup order. For example,
    // if fabAddDiscipline and ivStudentPhoto exist but tabLayout does not, the message names
    // tabLayout's resource in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
