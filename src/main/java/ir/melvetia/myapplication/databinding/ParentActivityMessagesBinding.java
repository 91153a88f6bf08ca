/*
 * Binds the parent messages screen layout. inflate creates the view tree from its layout resource
 * and passes the root to bind, which resolves five required children by id, including the
 * RecyclerView. bind then builds the binding from them plus the root cast to CoordinatorLayout.
 * Every public field is non-null once construction returns, because bind throws before calling the
 * private constructor if any view is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.melvetia.myapplication.R;

public final class ParentActivityMessagesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final BottomNavigationView parentBottomNavigation;

  @NonNull
  public final ImageView parentIconSchool;

  @NonNull
  public final TextView parentTextSchoolManagement;

  @NonNull
  public final TextView parentTextSchoolName;

  /**
   * Stores the views exactly as bind found them; no other code in this class creates instances.
   */
  private ParentActivityMessagesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView messagesRecyclerView,
      @NonNull BottomNavigationView parentBottomNavigation, @NonNull ImageView parentIconSchool,
      @NonNull TextView parentTextSchoolManagement, @NonNull TextView parentTextSchoolName) {
    this.rootView = rootView;
    this.messagesRecyclerView = messagesRecyclerView;
    this.parentBottomNavigation = parentBottomNavigation;
    this.parentIconSchool = parentIconSchool;
    this.parentTextSchoolManagement = parentTextSchoolManagement;
    this.parentTextSchoolName = parentTextSchoolName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the returned root is detached and must be
    // added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentActivityMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so the root passed to bind is always the
    // layout's top view. A null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.parent_activity_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentActivityMessagesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookup order decides which id is reported. With both the RecyclerView and the bottom
    // navigation missing, the first check breaks out and the message names messages_recycler_view
    // only.
    missingId: {
      id = R.id.messages_recycler_view;
      // The declared type fixes the generic result, so a view of another class under this id
      // throws ClassCastException here instead of taking the missing-id path.
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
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

      return new ParentActivityMessagesBinding((CoordinatorLayout) rootView, messagesRecyclerView,
          parentBottomNavigation, parentIconSchool, parentTextSchoolManagement,
          parentTextSchoolName);
    }
    // id still holds the value set just before the failed lookup, and getResourceName resolves it
    // to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
