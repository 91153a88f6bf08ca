/*
 * Binds the parent home screen layout to typed fields. inflate turns the layout resource into a
 * view tree and hands its root to bind. bind looks up eight required child views by id and passes
 * them, with the root cast to CoordinatorLayout, to the private constructor. A binding exists only
 * once every lookup succeeds, so callers can read the public fields without null checks, and
 * getRoot hands back the same root that was bound.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.melvetia.myapplication.R;

public final class ParentActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView parentBottomNavigation;

  @NonNull
  public final TextView parentChildInfo;

  @NonNull
  public final ImageView parentIconSchool;

  @NonNull
  public final ImageView parentMenuIcon;

  @NonNull
  public final ImageView parentProfileImage;

  @NonNull
  public final TextView parentTextSchoolManagement;

  @NonNull
  public final TextView parentTextSchoolName;

  @NonNull
  public final TextView parentUserName;

  /**
   * Private so that bind is the only way to build a binding, which guarantees every field was
   * found before it is stored.
   */
  private ParentActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView parentBottomNavigation, @NonNull TextView parentChildInfo,
      @NonNull ImageView parentIconSchool, @NonNull ImageView parentMenuIcon,
      @NonNull ImageView parentProfileImage, @NonNull TextView parentTextSchoolManagement,
      @NonNull TextView parentTextSchoolName, @NonNull TextView parentUserName) {
    this.rootView = rootView;
    this.parentBottomNavigation = parentBottomNavigation;
    this.parentChildInfo = parentChildInfo;
    this.parentIconSchool = parentIconSchool;
    this.parentMenuIcon = parentMenuIcon;
    this.parentProfileImage = parentProfileImage;
    this.parentTextSchoolManagement = parentTextSchoolManagement;
    this.parentTextSchoolName = parentTextSchoolName;
    this.parentUserName = parentUserName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no container layout params for the root, so whoever
    // later adds getRoot to a container decides its sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and uses parent only to build matching layout params. The
    // add is done explicitly below so bind receives the layout's own root; inflate would return
    // the parent instead if it attached.
    View root = inflater.inflate(R.layout.parent_activity_main, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, since addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If parent_bottom_navigation is found but parent_child_info is not, the second check breaks
    // out with id holding R.id.parent_child_info. The exception names that view and the later
    // lookups are never tried, so only the first missing view is ever reported.
    missingId: {
      id = R.id.parent_bottom_navigation;
      BottomNavigationView parentBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (parentBottomNavigation == null) {
        break missingId;
      }

      id = R.id.parent_child_info;
      TextView parentChildInfo = ViewBindings.findChildViewById(rootView, id);
      if (parentChildInfo == null) {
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

      id = R.id.parent_profile_image;
      ImageView parentProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (parentProfileImage == null) {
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

      id = R.id.parent_user_name;
      TextView parentUserName = ViewBindings.findChildViewById(rootView, id);
      if (parentUserName == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast runs last, so a root that
      // is not a CoordinatorLayout throws ClassCastException rather than the missing-view error.
      return new ParentActivityMainBinding((CoordinatorLayout) rootView, parentBottomNavigation,
          parentChildInfo, parentIconSchool, parentMenuIcon, parentProfileImage,
          parentTextSchoolManagement, parentTextSchoolName, parentUserName);
    }
    // Runs only via a break; getResourceName turns the int id into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
