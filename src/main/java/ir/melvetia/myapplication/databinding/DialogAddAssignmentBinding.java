/*
 * Inflates the dialog_add_assignment layout, or wraps a given root, and exposes its LinearLayout
 * root with two EditText fields and two Spinners. The inflate overloads both end in bind, which
 * resolves each id in order and throws on the first view it cannot find. As a result, a returned
 * instance holds all four views non-null.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class DialogAddAssignmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editDescription;

  @NonNull
  public final EditText editDueDate;

  @NonNull
  public final Spinner spinnerClass;

  @NonNull
  public final Spinner spinnerType;

  /**
   * Instances come only from bind, after all four lookups have succeeded.
   */
  private DialogAddAssignmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editDescription, @NonNull EditText editDueDate,
      @NonNull Spinner spinnerClass, @NonNull Spinner spinnerType) {
    this.rootView = rootView;
    this.editDescription = editDescription;
    this.editDueDate = editDueDate;
    this.spinnerClass = spinnerClass;
    this.spinnerType = spinnerType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout, the type bind casts it to.
    return rootView;
  }

  @NonNull
  public static DialogAddAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, since attachToRoot is false. The addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddAssignmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order is edit_description, edit_due_date, spinner_class, spinner_type. If both spinners
    // are missing, the message names spinner_class.
    missingId: {
      id = R.id.edit_description;
      EditText editDescription = ViewBindings.findChildViewById(rootView, id);
      if (editDescription == null) {
        break missingId;
      }

      id = R.id.edit_due_date;
      EditText editDueDate = ViewBindings.findChildViewById(rootView, id);
      if (editDueDate == null) {
        break missingId;
      }

      id = R.id.spinner_class;
      Spinner spinnerClass = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClass == null) {
        break missingId;
      }

      id = R.id.spinner_type;
      Spinner spinnerType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerType == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast fails with ClassCastException.
      return new DialogAddAssignmentBinding((LinearLayout) rootView, editDescription, editDueDate,
          spinnerClass, spinnerType);
    }
    // This line is reached only after a break, with id holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
