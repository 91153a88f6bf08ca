/*
 * Holds the views of the item_day_schedule layout: a day-name label and a nested RecyclerView for
 * time slots. The inflate overloads create the tree and pass it to bind. bind resolves both
 * children by ID and fails fast if either is absent. Otherwise it returns a holder whose root is
 * the LinearLayout.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemDayScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewTimeSlots;

  @NonNull
  public final TextView textViewDayName;

  private ItemDayScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewTimeSlots, @NonNull TextView textViewDayName) {
    this.rootView = rootView;
    this.recyclerViewTimeSlots = recyclerViewTimeSlots;
    this.textViewDayName = textViewDayName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDayScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container. They are
    // resolved only when a container is passed to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDayScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root's layout parameters; the view is added to it below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_day_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDayScheduleBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.recyclerViewTimeSlots;
      RecyclerView recyclerViewTimeSlots = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTimeSlots == null) {
        break missingId;
      }

      // Example: if recyclerViewTimeSlots is found but textViewDayName is not, id has already been
      // set to R.id.textViewDayName, so that name appears in the exception.
      id = R.id.textViewDayName;
      TextView textViewDayName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDayName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; a different root type throws
      // ClassCastException here.
      return new ItemDayScheduleBinding((LinearLayout) rootView, recyclerViewTimeSlots,
          textViewDayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
