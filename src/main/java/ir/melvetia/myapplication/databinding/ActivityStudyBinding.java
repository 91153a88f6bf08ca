/*
 * Binds the activity_study layout, whose ConstraintLayout root is searched for twenty ids:
 * eighteen become typed view fields and two become nested card-face bindings. inflate builds the
 * tree and passes it to bind, which tests every id in a fixed order before calling the private
 * constructor, so a returned instance has no null fields. The back_card and front_card views are
 * each wrapped in a LayoutCardFaceBinding as soon as they are found, before the next id is
 * checked. The first failed lookup stops the sequence and throws a NullPointerException naming
 * that id.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvetia.myapplication.R;

public final class ActivityStudyBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ConstraintLayout. bind casts to that type, so a layout
   * with a different root element fails with ClassCastException after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout audioControls;

  /**
   * Holds the LayoutCardFaceBinding built from the view with id back_card, not that view itself.
   * frontCard is built the same way from front_card, so the two card faces are reached through two
   * separate binding objects.
   */
  @NonNull
  public final LayoutCardFaceBinding backCard;

  @NonNull
  public final Button btnAgain;

  @NonNull
  public final Button btnAudioStart;

  @NonNull
  public final Button btnAudioStop;

  @NonNull
  public final Button btnEasy;

  @NonNull
  public final Button btnGood;

  @NonNull
  public final Button btnHard;

  @NonNull
  public final ImageButton btnReportIssue;

  @NonNull
  public final TextView cardCounterText;

  @NonNull
  public final LinearLayout controlsContainer;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollView flashcardScrollView;

  @NonNull
  public final LinearLayout flashcardViewer;

  @NonNull
  public final LayoutCardFaceBinding frontCard;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final LinearLayout ratingButtonsLayout;

  @NonNull
  public final Button showAnswerButton;

  @NonNull
  public final MaterialCardView statsCard;

  @NonNull
  public final FrameLayout viewerContainer;

  private ActivityStudyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout audioControls, @NonNull LayoutCardFaceBinding backCard,
      @NonNull Button btnAgain, @NonNull Button btnAudioStart, @NonNull Button btnAudioStop,
      @NonNull Button btnEasy, @NonNull Button btnGood, @NonNull Button btnHard,
      @NonNull ImageButton btnReportIssue, @NonNull TextView cardCounterText,
      @NonNull LinearLayout controlsContainer, @NonNull View divider,
      @NonNull NestedScrollView flashcardScrollView, @NonNull LinearLayout flashcardViewer,
      @NonNull LayoutCardFaceBinding frontCard, @NonNull TextView placeholderText,
      @NonNull LinearLayout ratingButtonsLayout, @NonNull Button showAnswerButton,
      @NonNull MaterialCardView statsCard, @NonNull FrameLayout viewerContainer) {
    this.rootView = rootView;
    this.audioControls = audioControls;
    this.backCard = backCard;
    this.btnAgain = btnAgain;
    this.btnAudioStart = btnAudioStart;
    this.btnAudioStop = btnAudioStop;
    this.btnEasy = btnEasy;
    this.btnGood = btnGood;
    this.btnHard = btnHard;
    this.btnReportIssue = btnReportIssue;
    this.cardCounterText = cardCounterText;
    this.controlsContainer = controlsContainer;
    this.divider = divider;
    this.flashcardScrollView = flashcardScrollView;
    this.flashcardViewer = flashcardViewer;
    this.frontCard = frontCard;
    this.placeholderText = placeholderText;
    this.ratingButtonsLayout = ratingButtonsLayout;
    this.showAnswerButton = showAnswerButton;
    this.statsCard = statsCard;
    this.viewerContainer = viewerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root; attaching happens in the
    // addView below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.audio_controls;
      LinearLayout audioControls = ViewBindings.findChildViewById(rootView, id);
      if (audioControls == null) {
        break missingId;
      }

      id = R.id.back_card;
      // Looked up as a plain View because only its presence is checked here. Its typed children
      // are reached through the nested binding built next.
      View backCard = ViewBindings.findChildViewById(rootView, id);
      if (backCard == null) {
        break missingId;
      }
      // Built right after the null check, so the nested binding is created before any later id is
      // tested. A missing btn_again is only detected after this call returns.
      LayoutCardFaceBinding backCardBinding = LayoutCardFaceBinding.bind(backCard);

      id = R.id.btn_again;
      Button btnAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnAgain == null) {
        break missingId;
      }

      id = R.id.btn_audio_start;
      Button btnAudioStart = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioStart == null) {
        break missingId;
      }

      id = R.id.btn_audio_stop;
      Button btnAudioStop = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioStop == null) {
        break missingId;
      }

      id = R.id.btn_easy;
      Button btnEasy = ViewBindings.findChildViewById(rootView, id);
      if (btnEasy == null) {
        break missingId;
      }

      id = R.id.btn_good;
      Button btnGood = ViewBindings.findChildViewById(rootView, id);
      if (btnGood == null) {
        break missingId;
      }

      id = R.id.btn_hard;
      Button btnHard = ViewBindings.findChildViewById(rootView, id);
      if (btnHard == null) {
        break missingId;
      }

      id = R.id.btn_report_issue;
      ImageButton btnReportIssue = ViewBindings.findChildViewById(rootView, id);
      if (btnReportIssue == null) {
        break missingId;
      }

      id = R.id.card_counter_text;
      TextView cardCounterText = ViewBindings.findChildViewById(rootView, id);
      if (cardCounterText == null) {
        break missingId;
      }

      id = R.id.controls_container;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flashcard_scroll_view;
      NestedScrollView flashcardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (flashcardScrollView == null) {
        break missingId;
      }

      id = R.id.flashcard_viewer;
      LinearLayout flashcardViewer = ViewBindings.findChildViewById(rootView, id);
      if (flashcardViewer == null) {
        break missingId;
      }

      id = R.id.front_card;
      View frontCard = ViewBindings.findChildViewById(rootView, id);
      if (frontCard == null) {
        break missingId;
      }
      // Same pattern as the back card. frontCardBinding and backCardBinding are separate objects
      // built from different ids.
      LayoutCardFaceBinding frontCardBinding = LayoutCardFaceBinding.bind(frontCard);

      id = R.id.placeholder_text;
      TextView placeholderText = ViewBindings.findChildViewById(rootView, id);
      if (placeholderText == null) {
        break missingId;
      }

      id = R.id.rating_buttons_layout;
      LinearLayout ratingButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingButtonsLayout == null) {
        break missingId;
      }

      id = R.id.show_answer_button;
      Button showAnswerButton = ViewBindings.findChildViewById(rootView, id);
      if (showAnswerButton == null) {
        break missingId;
      }

      id = R.id.stats_card;
      MaterialCardView statsCard = ViewBindings.findChildViewById(rootView, id);
      if (statsCard == null) {
        break missingId;
      }

      id = R.id.viewer_container;
      FrameLayout viewerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewerContainer == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several neighbours share a
      // type (seven Buttons, four LinearLayouts, two TextViews), so a swap would still compile and
      // silently bind the wrong view to a field.
      return new ActivityStudyBinding((ConstraintLayout) rootView, audioControls, backCardBinding,
          btnAgain, btnAudioStart, btnAudioStop, btnEasy, btnGood, btnHard, btnReportIssue,
          cardCounterText, controlsContainer, divider, flashcardScrollView, flashcardViewer,
          frontCardBinding, placeholderText, ratingButtonsLayout, showAnswerButton, statsCard,
          viewerContainer);
    }
    // id holds the first missing id in the order above. For example, if every view through divider
    // exists but flashcard_scroll_view does not, that entry is reported and the remaining seven
    // ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
