/*
 * Binds a card layout that holds three text views. inflate builds the view tree from its layout
 * resource and passes the root to bind. bind finds each required TextView by id and constructs the
 * binding with the root cast to CardView. If any text view is absent, bind throws an exception
 * naming it and no binding is created.
 */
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

public final class ParentCardEnglishGradesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardGradesScoreDetail;

  @NonNull
  public final TextView cardGradesSubjectName;

  @NonNull
  public final TextView cardGradesTitle;

  private ParentCardEnglishGradesBinding(@NonNull CardView rootView,
      @NonNull TextView cardGradesScoreDetail, @NonNull TextView cardGradesSubjectName,
      @NonNull TextView cardGradesTitle) {
    this.rootView = rootView;
    this.cardGradesScoreDetail = cardGradesScoreDetail;
    this.cardGradesSubjectName = cardGradesSubjectName;
    this.cardGradesTitle = cardGradesTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentCardEnglishGradesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the card comes back detached and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentCardEnglishGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds by hand, so bind always receives the card itself. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.parent_card_english_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentCardEnglishGradesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Only the first missing view is reported: if card_grades_score_detail is absent, id stays at
    // that value and the other two lookups never run.
    missingId: {
      id = R.id.card_grades_score_detail;
      TextView cardGradesScoreDetail = ViewBindings.findChildViewById(rootView, id);
      if (cardGradesScoreDetail == null) {
        break missingId;
      }

      id = R.id.card_grades_subject_name;
      TextView cardGradesSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (cardGradesSubjectName == null) {
        break missingId;
      }

      id = R.id.card_grades_title;
      TextView cardGradesTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardGradesTitle == null) {
        break missingId;
      }

      // Reached only when all three text views were found; a root that is not a CardView throws
      // ClassCastException here.
      return new ParentCardEnglishGradesBinding((CardView) rootView, cardGradesScoreDetail,
          cardGradesSubjectName, cardGradesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
