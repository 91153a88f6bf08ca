/*
 * Gives callers direct access to the icon and title views of the item_dashboard_tool layout
 * without repeated view lookups. Both inflate overloads build the view tree and pass it to bind.
 * bind can also wrap a tree that was inflated elsewhere. It finds each child by ID and builds a
 * holder whose fields are final and fixed at construction.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class ItemDashboardToolBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivToolIcon;

  @NonNull
  public final TextView tvToolTitle;

  private ItemDashboardToolBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivToolIcon, @NonNull TextView tvToolTitle) {
    this.rootView = rootView;
    this.ivToolIcon = ivToolIcon;
    this.tvToolTitle = tvToolTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout parameters for the root but does not attach
    // it. Attaching happens just below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardToolBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_tool_icon;
      // findChildViewById searches beneath rootView, so the root's own ID does not count as a
      // match.
      ImageView ivToolIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToolIcon == null) {
        break missingId;
      }

      id = R.id.tv_tool_title;
      TextView tvToolTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView; any other root type fails here
      // with a ClassCastException.
      return new ItemDashboardToolBinding((MaterialCardView) rootView, ivToolIcon, tvToolTitle);
    }
    // Control reaches this line only through a break, so id still holds the last ID tried.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
