package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

/**
 * A view binding class for the layout file {@link R.layout#parent_item_timeline_row}.
 * <p>
 * The following variables in the layout are replaced by view binding as instance
 * fields and may be used within the class:
 * <ol>
 *   <li>{@code tvActivityTitle}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvActivityTitle}.</li>
 *   <li>{@code tvDate}: {@link android.widget.TextView} representing the view with identifier
 *     {@code R.id.tvDate}.</li>
 *   <li>{@code tvDescription}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvDescription}.</li>
 *   <li>{@code typeIndicator}: {@link android.view.View} representing the view with identifier
 *     {@code R.id.typeIndicator}.</li>
 * </ol>
 */
@SuppressWarnings("unused")
public final class ParentItemTimelineRowBinding implements ViewBinding {
  /**
   * The root is a CardView. bind casts to it only after the four child lookups succeed.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvActivityTitle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  /**
   * typeIndicator is a plain View, so only View-level properties are reachable without a cast.
   */
  @NonNull
  public final View typeIndicator;

  private ParentItemTimelineRowBinding(@NonNull CardView rootView,
      @NonNull TextView tvActivityTitle, @NonNull TextView tvDate, @NonNull TextView tvDescription,
      @NonNull View typeIndicator) {
    this.rootView = rootView;
    this.tvActivityTitle = tvActivityTitle;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.typeIndicator = typeIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentItemTimelineRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the card's own layout attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentItemTimelineRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached so bind receives this row's root. Inflating with attach true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.parent_item_timeline_row, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Four required ids are checked in field order. The first missing one stops the search and is
   * the one reported.
   */
  @NonNull
  public static ParentItemTimelineRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.tvActivityTitle;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.typeIndicator;
      View typeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (typeIndicator == null) {
        break missingId;
      }

      return new ParentItemTimelineRowBinding((CardView) rootView, tvActivityTitle, tvDate,
          tvDescription, typeIndicator);
    }
    // id still holds the id that failed, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
