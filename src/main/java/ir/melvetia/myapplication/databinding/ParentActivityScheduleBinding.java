/*
 * Binds the parent schedule screen layout. inflate creates the view tree from its layout resource
 * and hands the root to bind. bind resolves eight required children, among them a
 * ConstraintLayout, a LinearLayout and a RecyclerView, and passes them with the root cast to
 * CoordinatorLayout to the private constructor. Since bind throws on the first absent view, every
 * binding it returns has all fields non-null, and getRoot gives the same root that was bound.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.melvetia.myapplication.R;

public final class ParentActivityScheduleBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout; bind guarantees that type by casting before
   * construction.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final BottomNavigationView parentBottomNavigation;

  @NonNull
  public final ImageView parentIconSchool;

  @NonNull
  public final ImageView parentMenuIcon;

  @NonNull
  public final TextView parentTextSchoolManagement;

  @NonNull
  public final TextView parentTextSchoolName;

  @NonNull
  public final RecyclerView scheduleRecyclerView;

  @NonNull
  public final LinearLayout titleSection;

  /**
   * Called only from bind after all lookups pass; parameter order matches the order of the fields.
   */
  private ParentActivityScheduleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout headerContainer,
      @NonNull BottomNavigationView parentBottomNavigation, @NonNull ImageView parentIconSchool,
      @NonNull ImageView parentMenuIcon, @NonNull TextView parentTextSchoolManagement,
      @NonNull TextView parentTextSchoolName, @NonNull RecyclerView scheduleRecyclerView,
      @NonNull LinearLayout titleSection) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.parentBottomNavigation = parentBottomNavigation;
    this.parentIconSchool = parentIconSchool;
    this.parentMenuIcon = parentMenuIcon;
    this.parentTextSchoolManagement = parentTextSchoolManagement;
    this.parentTextSchoolName = parentTextSchoolName;
    this.scheduleRecyclerView = scheduleRecyclerView;
    this.titleSection = titleSection;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentActivityScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, yielding a detached root with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentActivityScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here whatever the flag says, so inflate returns the layout's own root that
    // bind expects. The flag is honored by the addView below.
    View root = inflater.inflate(R.layout.parent_activity_schedule, parent, false);
    // When true, parent must not be null; the root becomes parent's last child before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentActivityScheduleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Example: if every view up to parent_text_school_name exists but schedule_recycler_view does
    // not, six lookups succeed. The seventh breaks out with id equal to
    // R.id.schedule_recycler_view, and title_section is never searched.
    missingId: {
      id = R.id.header_container;
      // The generic lookup returns the view typed by this declaration, so a view of a different
      // class under this id throws ClassCastException instead of a missing-id error.
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.parent_bottom_navigation;
      BottomNavigationView parentBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (parentBottomNavigation == null) {
        break missingId;
      }

      id = R.id.parent_icon_school;
      ImageView parentIconSchool = ViewBindings.findChildViewById(rootView, id);
      if (parentIconSchool == null) {
        break missingId;
      }

      id = R.id.parent_menu_icon;
      ImageView parentMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (parentMenuIcon == null) {
        break missingId;
      }

      id = R.id.parent_text_school_management;
      TextView parentTextSchoolManagement = ViewBindings.findChildViewById(rootView, id);
      if (parentTextSchoolManagement == null) {
        break missingId;
      }

      id = R.id.parent_text_school_name;
      TextView parentTextSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (parentTextSchoolName == null) {
        break missingId;
      }

      id = R.id.schedule_recycler_view;
      RecyclerView scheduleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_section;
      LinearLayout titleSection = ViewBindings.findChildViewById(rootView, id);
      if (titleSection == null) {
        break missingId;
      }

      // The cast happens after the checks, so a root that is not a CoordinatorLayout fails only
      // once all children were found.
      return new ParentActivityScheduleBinding((CoordinatorLayout) rootView, headerContainer,
          parentBottomNavigation, parentIconSchool, parentMenuIcon, parentTextSchoolManagement,
          parentTextSchoolName, scheduleRecyclerView, titleSection);
    }
    // Reached only by a break; resolves id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
