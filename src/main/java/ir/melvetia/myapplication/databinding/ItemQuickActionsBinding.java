/*
 * Gives access to the two quick-action cards, school and tasks, inside the LinearLayout root of
 * item_quick_actions. The inflate overloads inflate the layout and pass it to bind. bind finds the
 * school card first, then the tasks card, and reports the first one that is missing. The returned
 * holder keeps all three views in final fields.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemQuickActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CardView, so the element with this ID in the layout must be a CardView or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView cardViewSchool;

  @NonNull
  public final CardView cardViewTasks;

  private ItemQuickActionsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardViewSchool, @NonNull CardView cardViewTasks) {
    this.rootView = rootView;
    this.cardViewSchool = cardViewSchool;
    this.cardViewTasks = cardViewTasks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled separately below, so bind always gets the item's own root;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_quick_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickActionsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.card_view_school;
      CardView cardViewSchool = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSchool == null) {
        break missingId;
      }

      // If card_view_school was missing, control has already broken out and this lookup never
      // runs.
      id = R.id.card_view_tasks;
      CardView cardViewTasks = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTasks == null) {
        break missingId;
      }

      // Unlike the card layouts, this root is cast to LinearLayout; a root of another type throws
      // ClassCastException.
      return new ItemQuickActionsBinding((LinearLayout) rootView, cardViewSchool, cardViewTasks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
