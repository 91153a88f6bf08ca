/*
 * Binds the parent profile screen layout, whose required children are a RecyclerView, a bottom
 * navigation bar, image and text views, three LinearLayouts and a Button. inflate builds the tree
 * from the layout resource and passes its root to bind. bind looks up thirteen children in a fixed
 * order, then calls the private constructor with them and the root cast to CoordinatorLayout. Any
 * absent child stops the lookups and raises an exception naming it, so a returned binding always
 * has all thirteen fields set.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.melvetia.myapplication.R;

public final class ParentActivityProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView childrenRecyclerView;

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

  /**
   * Like the other view fields, this is public final and assigned once. It can be read freely but
   * not reassigned, and it stays tied to the view tree it came from.
   */
  @NonNull
  public final LinearLayout profileAccountSettings;

  @NonNull
  public final LinearLayout profileHelpSupport;

  @NonNull
  public final Button profileLogOutButton;

  @NonNull
  public final LinearLayout profileNotificationSettings;

  @NonNull
  public final TextView profileUserEmail;

  @NonNull
  public final ImageView profileUserImage;

  @NonNull
  public final TextView profileUserName;

  /**
   * Private, with parameters in the same order bind looks the views up; bind is its sole caller.
   */
  private ParentActivityProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView childrenRecyclerView,
      @NonNull BottomNavigationView parentBottomNavigation, @NonNull ImageView parentIconSchool,
      @NonNull ImageView parentMenuIcon, @NonNull TextView parentTextSchoolManagement,
      @NonNull TextView parentTextSchoolName, @NonNull LinearLayout profileAccountSettings,
      @NonNull LinearLayout profileHelpSupport, @NonNull Button profileLogOutButton,
      @NonNull LinearLayout profileNotificationSettings, @NonNull TextView profileUserEmail,
      @NonNull ImageView profileUserImage, @NonNull TextView profileUserName) {
    this.rootView = rootView;
    this.childrenRecyclerView = childrenRecyclerView;
    this.parentBottomNavigation = parentBottomNavigation;
    this.parentIconSchool = parentIconSchool;
    this.parentMenuIcon = parentMenuIcon;
    this.parentTextSchoolManagement = parentTextSchoolManagement;
    this.parentTextSchoolName = parentTextSchoolName;
    this.profileAccountSettings = profileAccountSettings;
    this.profileHelpSupport = profileHelpSupport;
    this.profileLogOutButton = profileLogOutButton;
    this.profileNotificationSettings = profileNotificationSettings;
    this.profileUserEmail = profileUserEmail;
    this.profileUserImage = profileUserImage;
    this.profileUserName = profileUserName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, giving a detached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params of the parent's type for the root even
    // though attachment is deferred. Attaching here would make inflate return parent instead of
    // the layout root.
    View root = inflater.inflate(R.layout.parent_activity_profile, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent; a null parent with attachToParent true fails at
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentActivityProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The thirteen checks run in sequence, and on the first null the break leaves the block at
    // once. For example, if profile_help_support is missing, the seven lookups before it succeed,
    // id is left at R.id.profile_help_support, and the five after it are skipped.
    missingId: {
      id = R.id.children_recycler_view;
      RecyclerView childrenRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childrenRecyclerView == null) {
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

      id = R.id.profile_account_settings;
      LinearLayout profileAccountSettings = ViewBindings.findChildViewById(rootView, id);
      if (profileAccountSettings == null) {
        break missingId;
      }

      id = R.id.profile_help_support;
      LinearLayout profileHelpSupport = ViewBindings.findChildViewById(rootView, id);
      if (profileHelpSupport == null) {
        break missingId;
      }

      id = R.id.profile_log_out_button;
      // The result is typed as Button, so if this id belongs to a view of another class the
      // assignment throws ClassCastException rather than reaching the missing-id path.
      Button profileLogOutButton = ViewBindings.findChildViewById(rootView, id);
      if (profileLogOutButton == null) {
        break missingId;
      }

      id = R.id.profile_notification_settings;
      LinearLayout profileNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (profileNotificationSettings == null) {
        break missingId;
      }

      id = R.id.profile_user_email;
      TextView profileUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileUserEmail == null) {
        break missingId;
      }

      id = R.id.profile_user_image;
      ImageView profileUserImage = ViewBindings.findChildViewById(rootView, id);
      if (profileUserImage == null) {
        break missingId;
      }

      id = R.id.profile_user_name;
      TextView profileUserName = ViewBindings.findChildViewById(rootView, id);
      if (profileUserName == null) {
        break missingId;
      }

      // Reachable only after every lookup succeeded; the root cast happens here, after the child
      // checks.
      return new ParentActivityProfileBinding((CoordinatorLayout) rootView, childrenRecyclerView,
          parentBottomNavigation, parentIconSchool, parentMenuIcon, parentTextSchoolManagement,
          parentTextSchoolName, profileAccountSettings, profileHelpSupport, profileLogOutButton,
          profileNotificationSettings, profileUserEmail, profileUserImage, profileUserName);
    }
    // getResourceName gives the full resource name for the id, so the message names the view
    // rather than printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
