/*
 * Gives access to the parts of the grouped-comment card: a title, a colored bar view and a
 * LinearLayout that holds a list of comments. Callers either inflate through one of the overloads
 * or bind an existing tree. bind checks the three children in the order container, bar, title, and
 * stops at the first one that is missing. The result keeps the CardView root and the three
 * children in final fields.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemGroupedCommentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout commentListContainer;

  /**
   * Declared as a plain View, so only View-level properties such as background or visibility can
   * be reached without a cast.
   */
  @NonNull
  public final View typeColorBar;

  @NonNull
  public final TextView typeTitle;

  private ItemGroupedCommentBinding(@NonNull CardView rootView,
      @NonNull LinearLayout commentListContainer, @NonNull View typeColorBar,
      @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.commentListContainer = commentListContainer;
    this.typeColorBar = typeColorBar;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupedCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupedCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the parent only shapes the root's layout parameters; attachToParent
    // set to true then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_grouped_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupedCommentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.commentListContainer;
      LinearLayout commentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentListContainer == null) {
        break missingId;
      }

      id = R.id.typeColorBar;
      View typeColorBar = ViewBindings.findChildViewById(rootView, id);
      if (typeColorBar == null) {
        break missingId;
      }

      id = R.id.typeTitle;
      // If both typeColorBar and typeTitle are absent, the break at the bar check means only
      // typeColorBar is named in the exception.
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new ItemGroupedCommentBinding((CardView) rootView, commentListContainer, typeColorBar,
          typeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
