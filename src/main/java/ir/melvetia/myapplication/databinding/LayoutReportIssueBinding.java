/*
 * Exposes the views of the layout_report_issue form under a NestedScrollView root: a ChipGroup,
 * five Chips, a TextInputEditText and a submit Button. Both inflate overloads inflate the layout
 * and pass the root to bind. bind looks up the eight children by id in the order listed and either
 * builds the binding or throws NullPointerException naming the first id not found. Each Chip is
 * searched for from the root, not from inside chipGroupReport.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import ir.melvetia.myapplication.R;

public final class LayoutReportIssueBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnSubmitReport;

  @NonNull
  public final Chip chipAnswerAudio;

  @NonNull
  public final Chip chipAnswerText;

  @NonNull
  public final Chip chipEntireCard;

  @NonNull
  public final ChipGroup chipGroupReport;

  @NonNull
  public final Chip chipQuestionAudio;

  @NonNull
  public final Chip chipQuestionText;

  @NonNull
  public final TextInputEditText edtReportDescription;

  /**
   * Private so that only bind constructs instances, after it has checked all eight views; the
   * fields never change afterwards.
   */
  private LayoutReportIssueBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnSubmitReport, @NonNull Chip chipAnswerAudio, @NonNull Chip chipAnswerText,
      @NonNull Chip chipEntireCard, @NonNull ChipGroup chipGroupReport,
      @NonNull Chip chipQuestionAudio, @NonNull Chip chipQuestionText,
      @NonNull TextInputEditText edtReportDescription) {
    this.rootView = rootView;
    this.btnSubmitReport = btnSubmitReport;
    this.chipAnswerAudio = chipAnswerAudio;
    this.chipAnswerText = chipAnswerText;
    this.chipEntireCard = chipEntireCard;
    this.chipGroupReport = chipGroupReport;
    this.chipQuestionAudio = chipQuestionAudio;
    this.chipQuestionText = chipQuestionText;
    this.edtReportDescription = edtReportDescription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReportIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the NestedScrollView root instead of parent. Parent only
    // shapes the layout params, and the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.layout_report_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReportIssueBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Checks run from btn_submit_report to edt_report_description. If chip_entire_card and
    // edt_report_description are both absent, the exception names chip_entire_card, because the
    // block exits at the first failure.
    missingId: {
      id = R.id.btn_submit_report;
      Button btnSubmitReport = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitReport == null) {
        break missingId;
      }

      id = R.id.chip_answer_audio;
      Chip chipAnswerAudio = ViewBindings.findChildViewById(rootView, id);
      if (chipAnswerAudio == null) {
        break missingId;
      }

      id = R.id.chip_answer_text;
      Chip chipAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (chipAnswerText == null) {
        break missingId;
      }

      id = R.id.chip_entire_card;
      Chip chipEntireCard = ViewBindings.findChildViewById(rootView, id);
      if (chipEntireCard == null) {
        break missingId;
      }

      id = R.id.chip_group_report;
      ChipGroup chipGroupReport = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupReport == null) {
        break missingId;
      }

      id = R.id.chip_question_audio;
      Chip chipQuestionAudio = ViewBindings.findChildViewById(rootView, id);
      if (chipQuestionAudio == null) {
        break missingId;
      }

      id = R.id.chip_question_text;
      Chip chipQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (chipQuestionText == null) {
        break missingId;
      }

      id = R.id.edt_report_description;
      TextInputEditText edtReportDescription = ViewBindings.findChildViewById(rootView, id);
      if (edtReportDescription == null) {
        break missingId;
      }

      // The cast needs the root to be a NestedScrollView; any other type throws ClassCastException
      // here.
      return new LayoutReportIssueBinding((NestedScrollView) rootView, btnSubmitReport,
          chipAnswerAudio, chipAnswerText, chipEntireCard, chipGroupReport, chipQuestionAudio,
          chipQuestionText, edtReportDescription);
    }
    // id is the one that failed; getResourceName maps it to a name like
    // package:id/chip_group_report, which the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
