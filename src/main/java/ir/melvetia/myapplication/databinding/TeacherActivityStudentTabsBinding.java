/*
 * Binds the teacher_activity_student_tabs layout to typed fields: an app bar, a toolbar, a tab
 * strip, a pager and a floating button, all under a CoordinatorLayout root. inflate creates the
 * tree from the layout, and bind resolves the five children by id before building the instance, so
 * no field can be null once a binding exists. If the layout lacks any of the five ids, bind throws
 * a NullPointerException naming it instead of returning a partial binding.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ir.melvetia.myapplication.R;

public final class TeacherActivityStudentTabsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton fabProfile;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager20;

  private TeacherActivityStudentTabsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton fabProfile,
      @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager20) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fabProfile = fabProfile;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager20 = viewPager20;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherActivityStudentTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent, so no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherActivityStudentTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The flag is applied by hand next, which
    // requires a non-null parent when it is true.
    View root = inflater.inflate(R.layout.teacher_activity_student_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherActivityStudentTabsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // Ids are checked in field order, appBarLayout first and viewPager20 last, and only the
      // first absent one is reported. If both toolbar and viewPager20 are missing, the message
      // names toolbar because the block breaks there.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fabProfile;
      FloatingActionButton fabProfile = ViewBindings.findChildViewById(rootView, id);
      if (fabProfile == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager20;
      ViewPager2 viewPager20 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager20 == null) {
        break missingId;
      }

      // The root view must be a CoordinatorLayout. Otherwise this cast throws ClassCastException,
      // even after all five lookups have passed.
      return new TeacherActivityStudentTabsBinding((CoordinatorLayout) rootView, appBarLayout,
          fabProfile, tabLayout, toolbar, viewPager20);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
