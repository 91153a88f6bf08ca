package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import ir.melvetia.myapplication.R;

/**
 * A view binding class for the layout file {@link R.layout#parent_dashboard_activity}.
 * <p>
 * The following variables in the layout are replaced by view binding as instance
 * fields and may be used within the class:
 * <ol>
 *   <li>{@code chipGroupChildren}: {@link com.google.android.material.chip.ChipGroup} representing
 *     the view with identifier {@code R.id.chipGroupChildren}.</li>
 *   <li>{@code rvTimeline}: {@link androidx.recyclerview.widget.RecyclerView} representing the
 *     view with identifier {@code R.id.rvTimeline}.</li>
 *   <li>{@code studentInfoCard}: {@link androidx.cardview.widget.CardView} representing the view
 *     with identifier {@code R.id.studentInfoCard}.</li>
 *   <li>{@code tvGradeLevel}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvGradeLevel}.</li>
 *   <li>{@code tvHeaderTitle}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvHeaderTitle}.</li>
 *   <li>{@code tvNationalCode}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvNationalCode}.</li>
 *   <li>{@code tvNoData}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvNoData}.</li>
 *   <li>{@code tvSchoolName}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvSchoolName}.</li>
 *   <li>{@code tvStudentFullName}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvStudentFullName}.</li>
 *   <li>{@code tvSubtitle}: {@link android.widget.TextView} representing the view with identifier
 *     {@code R.id.tvSubtitle}.</li>
 *   <li>{@code tvTimelineTitle}: {@link android.widget.TextView} representing the view with
 *     identifier {@code R.id.tvTimelineTitle}.</li>
 * </ol>
 */
@SuppressWarnings("unused")
public final class ParentDashboardActivityBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, unlike the card layouts. bind casts to this type, so a
   * different root tag in the layout fails binding with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All eleven fields are set once in the private constructor and never reassigned. Holding this
   * binding keeps every one of these views reachable.
   */
  @NonNull
  public final ChipGroup chipGroupChildren;

  @NonNull
  public final RecyclerView rvTimeline;

  @NonNull
  public final CardView studentInfoCard;

  @NonNull
  public final TextView tvGradeLevel;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvNationalCode;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvStudentFullName;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTimelineTitle;

  private ParentDashboardActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroupChildren, @NonNull RecyclerView rvTimeline,
      @NonNull CardView studentInfoCard, @NonNull TextView tvGradeLevel,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvNationalCode, @NonNull TextView tvNoData,
      @NonNull TextView tvSchoolName, @NonNull TextView tvStudentFullName,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTimelineTitle) {
    this.rootView = rootView;
    this.chipGroupChildren = chipGroupChildren;
    this.rvTimeline = rvTimeline;
    this.studentInfoCard = studentInfoCard;
    this.tvGradeLevel = tvGradeLevel;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvNationalCode = tvNationalCode;
    this.tvNoData = tvNoData;
    this.tvSchoolName = tvSchoolName;
    this.tvStudentFullName = tvStudentFullName;
    this.tvSubtitle = tvSubtitle;
    this.tvTimelineTitle = tvTimelineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentDashboardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentDashboardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. Inflating with attach true would return the parent, and bind would
    // then search the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.parent_dashboard_activity, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven required ids are checked in field order, and the first absent one aborts binding. None
   * is optional, so a layout variant that drops one of them, such as tvNoData, cannot be bound by
   * this class.
   */
  @NonNull
  public static ParentDashboardActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Set before each lookup; after a break it holds the id that was not found.
      id = R.id.chipGroupChildren;
      ChipGroup chipGroupChildren = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupChildren == null) {
        break missingId;
      }

      id = R.id.rvTimeline;
      RecyclerView rvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeline == null) {
        break missingId;
      }

      id = R.id.studentInfoCard;
      CardView studentInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (studentInfoCard == null) {
        break missingId;
      }

      id = R.id.tvGradeLevel;
      TextView tvGradeLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeLevel == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvNationalCode;
      TextView tvNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (tvNationalCode == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvSchoolName;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tvStudentFullName;
      TextView tvStudentFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentFullName == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTimelineTitle;
      TextView tvTimelineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. A root that is not a ConstraintLayout
      // passes every lookup and fails only at this cast.
      return new ParentDashboardActivityBinding((ConstraintLayout) rootView, chipGroupChildren,
          rvTimeline, studentInfoCard, tvGradeLevel, tvHeaderTitle, tvNationalCode, tvNoData,
          tvSchoolName, tvStudentFullName, tvSubtitle, tvTimelineTitle);
    }
    // getResourceName gives the full name for the message, such as package:id/tvNoData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
