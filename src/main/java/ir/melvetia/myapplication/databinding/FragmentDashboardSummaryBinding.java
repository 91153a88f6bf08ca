/*
 * Gives typed access to the fragment_dashboard_summary layout, whose root is a ScrollView holding
 * two CardViews, three TextViews and a RecyclerView. Callers inflate the layout through inflate,
 * or pass an existing root to bind. bind resolves all six children by ID in declaration order and
 * only then constructs the binding. A missing child aborts with an exception naming its resource
 * ID, so no partly filled binding is returned.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class FragmentDashboardSummaryBinding implements ViewBinding {
  /**
   * ScrollView root, returned by getRoot; the six public fields are its descendants.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView card1;

  @NonNull
  public final CardView card2;

  @NonNull
  public final TextView lastItems;

  @NonNull
  public final RecyclerView recyclerViewLastItems;

  @NonNull
  public final TextView textAbsenceCount;

  @NonNull
  public final TextView textAverageScore;

  private FragmentDashboardSummaryBinding(@NonNull ScrollView rootView, @NonNull CardView card1,
      @NonNull CardView card2, @NonNull TextView lastItems,
      @NonNull RecyclerView recyclerViewLastItems, @NonNull TextView textAbsenceCount,
      @NonNull TextView textAverageScore) {
    this.rootView = rootView;
    this.card1 = card1;
    this.card2 = card2;
    this.lastItems = lastItems;
    this.recyclerViewLastItems = recyclerViewLastItems;
    this.textAbsenceCount = textAbsenceCount;
    this.textAverageScore = textAverageScore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's ScrollView root rather than
    // parent; attaching, when requested, is done separately below.
    View root = inflater.inflate(R.layout.fragment_dashboard_summary, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardSummaryBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in the order card1, card2, lastItems, recyclerViewLastItems, textAbsenceCount,
      // textAverageScore. With card2 and textAverageScore both absent, the error names card2.
      id = R.id.card1;
      CardView card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card2;
      CardView card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.lastItems;
      TextView lastItems = ViewBindings.findChildViewById(rootView, id);
      if (lastItems == null) {
        break missingId;
      }

      id = R.id.recyclerViewLastItems;
      RecyclerView recyclerViewLastItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLastItems == null) {
        break missingId;
      }

      id = R.id.textAbsenceCount;
      TextView textAbsenceCount = ViewBindings.findChildViewById(rootView, id);
      if (textAbsenceCount == null) {
        break missingId;
      }

      id = R.id.textAverageScore;
      TextView textAverageScore = ViewBindings.findChildViewById(rootView, id);
      if (textAverageScore == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView, even after all six lookups
      // succeeded.
      return new FragmentDashboardSummaryBinding((ScrollView) rootView, card1, card2, lastItems,
          recyclerViewLastItems, textAbsenceCount, textAverageScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
