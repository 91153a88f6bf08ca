/*
 * Holds the four child views of the list_item_discipline0 layout under a CardView root: a type
 * icon and three TextViews for type, date and description. inflate builds the tree and passes the
 * root to bind, which finds each child by id in order. bind throws NullPointerException on the
 * first missing child, so a returned instance has all four set.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ListItemDiscipline0Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView disciplineDate;

  @NonNull
  public final TextView disciplineDescription;

  @NonNull
  public final ImageView disciplineTypeIcon;

  @NonNull
  public final TextView disciplineTypeText;

  /**
   * Private so that instances exist only after bind has found all four views.
   */
  private ListItemDiscipline0Binding(@NonNull CardView rootView,
      @NonNull TextView disciplineDate, @NonNull TextView disciplineDescription,
      @NonNull ImageView disciplineTypeIcon, @NonNull TextView disciplineTypeText) {
    this.rootView = rootView;
    this.disciplineDate = disciplineDate;
    this.disciplineDescription = disciplineDescription;
    this.disciplineTypeIcon = disciplineTypeIcon;
    this.disciplineTypeText = disciplineTypeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDiscipline0Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is returned standalone for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDiscipline0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the call returns the CardView root rather than parent; the addView
    // below attaches it when requested.
    View root = inflater.inflate(R.layout.list_item_discipline0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDiscipline0Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Order matters for the message: if disciplineTypeIcon and disciplineTypeText are both
    // missing, the error names disciplineTypeIcon and the last lookup never runs.
    missingId: {
      id = R.id.disciplineDate;
      TextView disciplineDate = ViewBindings.findChildViewById(rootView, id);
      if (disciplineDate == null) {
        break missingId;
      }

      id = R.id.disciplineDescription;
      TextView disciplineDescription = ViewBindings.findChildViewById(rootView, id);
      if (disciplineDescription == null) {
        break missingId;
      }

      id = R.id.disciplineTypeIcon;
      ImageView disciplineTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (disciplineTypeIcon == null) {
        break missingId;
      }

      id = R.id.disciplineTypeText;
      TextView disciplineTypeText = ViewBindings.findChildViewById(rootView, id);
      if (disciplineTypeText == null) {
        break missingId;
      }

      return new ListItemDiscipline0Binding((CardView) rootView, disciplineDate,
          disciplineDescription, disciplineTypeIcon, disciplineTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
