/*
 * Wraps the list_item_absence layout, a MaterialCardView root with one date TextView. inflate
 * creates the tree and calls bind, which requires tvAbsenceDate to be present and otherwise throws
 * NullPointerException naming that id.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class ListItemAbsenceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvAbsenceDate;

  private ListItemAbsenceBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvAbsenceDate) {
    this.rootView = rootView;
    this.tvAbsenceDate = tvAbsenceDate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the card root instead of parent; attaching to parent
    // happens in the next step, only when asked.
    View root = inflater.inflate(R.layout.list_item_absence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAbsenceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvAbsenceDate;
      TextView tvAbsenceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAbsenceDate == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other type fails the cast with
      // ClassCastException.
      return new ListItemAbsenceBinding((MaterialCardView) rootView, tvAbsenceDate);
    }
    // With a single lookup, id can only be tvAbsenceDate here, giving a name such as
    // package:id/tvAbsenceDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
