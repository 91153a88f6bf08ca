/*
 * Binds the teacher_activity_student_tabs2 layout, a TabLayout and a ViewPager2 under a
 * CoordinatorLayout root, to typed fields. Both inflate overloads build the view tree and pass its
 * root to bind, which looks up each child by id and only then calls the private constructor, so
 * every instance holds non-null views. Callers that already have the inflated tree can call bind
 * directly and get the same checks.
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

import com.google.android.material.tabs.TabLayout;

import ir.melvetia.myapplication.R;

public final class TeacherActivityStudentTabs2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager20;

  private TeacherActivityStudentTabs2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager20) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager20 = viewPager20;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherActivityStudentTabs2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherActivityStudentTabs2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. Attaching is left to the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.teacher_activity_student_tabs2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherActivityStudentTabs2Binding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it on the first view not found. With
      // tabLayout present and viewPager20 absent, the error names viewPager20.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager20;
      ViewPager2 viewPager20 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager20 == null) {
        break missingId;
      }

      return new TeacherActivityStudentTabs2Binding((CoordinatorLayout) rootView, tabLayout,
          viewPager20);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
