/*
 * Binds the fragment_session_weights layout, a LinearLayout root holding a save Button and a
 * RecyclerView. Both inflate methods go through bind, which looks up the two views in order and
 * throws with the resource name of whichever is missing first. A built instance therefore always
 * carries both views.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class FragmentSessionWeightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final RecyclerView recyclerViewSessionWeights;

  private FragmentSessionWeightsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSave, @NonNull RecyclerView recyclerViewSessionWeights) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.recyclerViewSessionWeights = recyclerViewSessionWeights;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionWeightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionWeightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added to parent below only when
    // requested, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_session_weights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionWeightsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If buttonSave is absent the block breaks here and the RecyclerView is never looked up, so
      // the error names buttonSave even when both are missing.
      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.recyclerViewSessionWeights;
      RecyclerView recyclerViewSessionWeights = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSessionWeights == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other type fails this cast with
      // ClassCastException.
      return new FragmentSessionWeightsBinding((LinearLayout) rootView, buttonSave,
          recyclerViewSessionWeights);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
