/*
 * Inflates the bottom_sheet_add_discipline layout, or wraps a given root, and keeps its
 * LinearLayout root, three buttons and a TextInputEditText as final fields. Both inflate overloads
 * hand the root to bind, which finds the four views by id and throws a NullPointerException on the
 * first one missing. Because of this, no field of a constructed instance is null.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ir.melvetia.myapplication.R;

public final class BottomSheetAddDisciplineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSelectDate;

  @NonNull
  public final TextInputEditText etDisciplineDescription;

  /**
   * Private; bind is the only caller, and it runs only after all four views were found.
   */
  private BottomSheetAddDisciplineBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull Button btnSelectDate,
      @NonNull TextInputEditText etDisciplineDescription) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnSelectDate = btnSelectDate;
    this.etDisciplineDescription = etDisciplineDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The top view of the layout, cast to LinearLayout by bind.
    return rootView;
  }

  @NonNull
  public static BottomSheetAddDisciplineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAddDisciplineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. The addView below attaches the root
    // and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_add_discipline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAddDisciplineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are tried as btnCancel, btnSave, btnSelectDate, etDisciplineDescription. If btnSave and
    // etDisciplineDescription are both absent, only btnSave is reported.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectDate;
      Button btnSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDate == null) {
        break missingId;
      }

      id = R.id.etDisciplineDescription;
      TextInputEditText etDisciplineDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDisciplineDescription == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is any type other than LinearLayout.
      return new BottomSheetAddDisciplineBinding((LinearLayout) rootView, btnCancel, btnSave,
          btnSelectDate, etDisciplineDescription);
    }
    // Reached only by a break, so id is the first id that could not be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
