/*
 * Binds the item_past_grade layout, which has a single text view for a grade inside a
 * ConstraintLayout root. The inflate overloads inflate the layout and call bind. bind looks up
 * that one view and throws if it is absent, or else wraps it in a holder whose fields never
 * change.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemPastGradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pastGradeTextView;

  private ItemPastGradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pastGradeTextView) {
    this.rootView = rootView;
    this.pastGradeTextView = pastGradeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPastGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPastGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the view is attached below when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_past_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPastGradeBinding bind(@NonNull View rootView) {
    // With only one required view, no labeled block is needed; the null check throws directly with
    // that ID's resource name.
    int id = R.id.pastGradeTextView;
    TextView pastGradeTextView = ViewBindings.findChildViewById(rootView, id);
    if (pastGradeTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a ConstraintLayout; any other root type throws
    // ClassCastException.
    return new ItemPastGradeBinding((ConstraintLayout) rootView, pastGradeTextView);
  }
}
