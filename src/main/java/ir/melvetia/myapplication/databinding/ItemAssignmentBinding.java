/*
 * Collects typed references to every view of one assignment card: edit and delete icons, a type
 * chip, a details row, an assignment icon, and texts for title, class name and due date. inflate
 * creates the MaterialCardView tree from the item layout and passes its root to bind. bind checks
 * the eight children in a fixed order and builds the binding with all of them. At the first one
 * missing, it instead throws a NullPointerException naming that id.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

import ir.melvetia.myapplication.R;

public final class ItemAssignmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final Chip chipAssignmentType;

  /**
   * Exposed as a container; bind only checks that it exists, not what it holds.
   */
  @NonNull
  public final LinearLayout detailsRow;

  @NonNull
  public final ImageView ivAssignmentIcon;

  @NonNull
  public final TextView tvAssignmentTitle;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvDueDate;

  private ItemAssignmentBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnDelete,
      @NonNull ImageView btnEdit, @NonNull Chip chipAssignmentType,
      @NonNull LinearLayout detailsRow, @NonNull ImageView ivAssignmentIcon,
      @NonNull TextView tvAssignmentTitle, @NonNull TextView tvClassName,
      @NonNull TextView tvDueDate) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.chipAssignmentType = chipAssignmentType;
    this.detailsRow = detailsRow;
    this.ivAssignmentIcon = ivAssignmentIcon;
    this.tvAssignmentTitle = tvAssignmentTitle;
    this.tvClassName = tvClassName;
    this.tvDueDate = tvDueDate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and the card stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the card root for bind. The flag below adds it
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssignmentBinding bind(@NonNull View rootView) {
    // id keeps the first view id that could not be found, for the error message.
    int id;
    missingId: {
      // Eight lookups run in order: delete, edit, chip, details row, icon, title, class name, due
      // date. For example, a layout missing both the chip and the due date text is reported as
      // chip_assignment_type, since that check comes first.
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.chip_assignment_type;
      Chip chipAssignmentType = ViewBindings.findChildViewById(rootView, id);
      if (chipAssignmentType == null) {
        break missingId;
      }

      id = R.id.details_row;
      LinearLayout detailsRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsRow == null) {
        break missingId;
      }

      id = R.id.iv_assignment_icon;
      ImageView ivAssignmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAssignmentIcon == null) {
        break missingId;
      }

      id = R.id.tv_assignment_title;
      TextView tvAssignmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignmentTitle == null) {
        break missingId;
      }

      id = R.id.tv_class_name;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tv_due_date;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned views; the cast requires a MaterialCardView
      // root.
      return new ItemAssignmentBinding((MaterialCardView) rootView, btnDelete, btnEdit,
          chipAssignmentType, detailsRow, ivAssignmentIcon, tvAssignmentTitle, tvClassName,
          tvDueDate);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
