/*
 * Holds typed references to the views of the fragment_manager_teacher_first layout: the root
 * LinearLayout, two MaterialButtons, five text fields each paired with its TextInputLayout, a
 * LinearLayout form container and a RecyclerView. Callers can get an instance by inflating the
 * layout through either inflate method, both of which end in bind, or by calling bind on a view
 * that is already inflated. bind looks up every child by id in a fixed order and builds the
 * instance only if all fourteen are found. Otherwise it throws with the resource name of the first
 * missing id. Once built, an instance never changes.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvetia.myapplication.R;

/**
 * Each public field is final and non-null after construction, so code using the binding can read
 * the views without null checks.
 */
public final class FragmentManagerTeacherFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddTeacher;

  @NonNull
  public final MaterialButton btnToggleForm;

  @NonNull
  public final TextInputEditText etPersonnelCode;

  @NonNull
  public final TextInputEditText etTeacherFamily;

  @NonNull
  public final TextInputEditText etTeacherMobile;

  @NonNull
  public final TextInputEditText etTeacherName;

  @NonNull
  public final TextInputEditText etTeacherSpecialty;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final RecyclerView rvTeachersList;

  @NonNull
  public final TextInputLayout tilPersonnelCode;

  @NonNull
  public final TextInputLayout tilTeacherFamily;

  @NonNull
  public final TextInputLayout tilTeacherMobile;

  @NonNull
  public final TextInputLayout tilTeacherName;

  @NonNull
  public final TextInputLayout tilTeacherSpecialty;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found in the view tree.
   */
  private FragmentManagerTeacherFirstBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddTeacher, @NonNull MaterialButton btnToggleForm,
      @NonNull TextInputEditText etPersonnelCode, @NonNull TextInputEditText etTeacherFamily,
      @NonNull TextInputEditText etTeacherMobile, @NonNull TextInputEditText etTeacherName,
      @NonNull TextInputEditText etTeacherSpecialty, @NonNull LinearLayout formContainer,
      @NonNull RecyclerView rvTeachersList, @NonNull TextInputLayout tilPersonnelCode,
      @NonNull TextInputLayout tilTeacherFamily, @NonNull TextInputLayout tilTeacherMobile,
      @NonNull TextInputLayout tilTeacherName, @NonNull TextInputLayout tilTeacherSpecialty) {
    this.rootView = rootView;
    this.btnAddTeacher = btnAddTeacher;
    this.btnToggleForm = btnToggleForm;
    this.etPersonnelCode = etPersonnelCode;
    this.etTeacherFamily = etTeacherFamily;
    this.etTeacherMobile = etTeacherMobile;
    this.etTeacherName = etTeacherName;
    this.etTeacherSpecialty = etTeacherSpecialty;
    this.formContainer = formContainer;
    this.rvTeachersList = rvTeachersList;
    this.tilPersonnelCode = tilPersonnelCode;
    this.tilTeacherFamily = tilTeacherFamily;
    this.tilTeacherMobile = tilTeacherMobile;
    this.tilTeacherName = tilTeacherName;
    this.tilTeacherSpecialty = tilTeacherSpecialty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagerTeacherFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagerTeacherFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attachToParent is true, so the inflater returns
    // the layout's own root rather than the parent while the parent still supplies layout
    // parameters. Attaching is done by hand below, and if attachToParent is true while parent is
    // null, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_manager_teacher_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is raised with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentManagerTeacherFirstBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, for the error message below.
    int id;
    missingId: {
      // Each id is stored before its lookup, and the block exits at the first null, so only the
      // first missing view is reported. For example, if btn_add_teacher is present but
      // btn_toggle_form and et_personnel_code are both absent, the break comes with id set to
      // R.id.btn_toggle_form.
      id = R.id.btn_add_teacher;
      MaterialButton btnAddTeacher = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTeacher == null) {
        break missingId;
      }

      id = R.id.btn_toggle_form;
      MaterialButton btnToggleForm = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleForm == null) {
        break missingId;
      }

      id = R.id.et_personnel_code;
      TextInputEditText etPersonnelCode = ViewBindings.findChildViewById(rootView, id);
      if (etPersonnelCode == null) {
        break missingId;
      }

      id = R.id.et_teacher_family;
      TextInputEditText etTeacherFamily = ViewBindings.findChildViewById(rootView, id);
      if (etTeacherFamily == null) {
        break missingId;
      }

      id = R.id.et_teacher_mobile;
      TextInputEditText etTeacherMobile = ViewBindings.findChildViewById(rootView, id);
      if (etTeacherMobile == null) {
        break missingId;
      }

      id = R.id.et_teacher_name;
      TextInputEditText etTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (etTeacherName == null) {
        break missingId;
      }

      id = R.id.et_teacher_specialty;
      TextInputEditText etTeacherSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (etTeacherSpecialty == null) {
        break missingId;
      }

      id = R.id.form_container;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.rv_teachers_list;
      RecyclerView rvTeachersList = ViewBindings.findChildViewById(rootView, id);
      if (rvTeachersList == null) {
        break missingId;
      }

      id = R.id.til_personnel_code;
      TextInputLayout tilPersonnelCode = ViewBindings.findChildViewById(rootView, id);
      if (tilPersonnelCode == null) {
        break missingId;
      }

      id = R.id.til_teacher_family;
      TextInputLayout tilTeacherFamily = ViewBindings.findChildViewById(rootView, id);
      if (tilTeacherFamily == null) {
        break missingId;
      }

      id = R.id.til_teacher_mobile;
      TextInputLayout tilTeacherMobile = ViewBindings.findChildViewById(rootView, id);
      if (tilTeacherMobile == null) {
        break missingId;
      }

      id = R.id.til_teacher_name;
      TextInputLayout tilTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tilTeacherName == null) {
        break missingId;
      }

      id = R.id.til_teacher_specialty;
      TextInputLayout tilTeacherSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (tilTeacherSpecialty == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
      // the view passed to bind is not a LinearLayout, and this is checked only after the children
      // are found.
      return new FragmentManagerTeacherFirstBinding((LinearLayout) rootView, btnAddTeacher,
          btnToggleForm, etPersonnelCode, etTeacherFamily, etTeacherMobile, etTeacherName,
          etTeacherSpecialty, formContainer, rvTeachersList, tilPersonnelCode, tilTeacherFamily,
          tilTeacherMobile, tilTeacherName, tilTeacherSpecialty);
    }
    // Turns the failing numeric id into its resource name, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
