/*
 * Binds the schedule section header layout, whose root is a LinearLayout holding an icon ImageView
 * and a title TextView. inflate or bind finds both views and stores them in final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ParentItemScheduleHeaderBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the CardView roots of the item bindings, so getRoot returns a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sectionHeaderIcon;

  @NonNull
  public final TextView sectionHeaderTitle;

  private ParentItemScheduleHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sectionHeaderIcon, @NonNull TextView sectionHeaderTitle) {
    this.rootView = rootView;
    this.sectionHeaderIcon = sectionHeaderIcon;
    this.sectionHeaderTitle = sectionHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentItemScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentItemScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so bind gets the LinearLayout itself. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.parent_item_schedule_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentItemScheduleHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If section_header_icon is missing, id keeps that value and the title is never looked up. The
    // break leads to the throw below, which reports that name.
    missingId: {
      id = R.id.section_header_icon;
      ImageView sectionHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeaderIcon == null) {
        break missingId;
      }

      id = R.id.section_header_title;
      TextView sectionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeaderTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ParentItemScheduleHeaderBinding((LinearLayout) rootView, sectionHeaderIcon,
          sectionHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
