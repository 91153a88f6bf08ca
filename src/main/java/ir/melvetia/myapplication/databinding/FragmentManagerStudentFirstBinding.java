/*
 * Binds a LinearLayout-rooted layout holding fourteen child views: one MaterialButton, five
 * TextInputEditText fields, a RecyclerView, an AutoCompleteTextView and six TextInputLayout
 * wrappers. Both inflate overloads create the hierarchy from fragment_manager_student_first and
 * pass it to bind, which looks up each child by ID in a fixed order. It calls the private
 * constructor only when all fourteen are found. The first lookup that returns null stops the
 * search and produces a NullPointerException naming that ID.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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

public final class FragmentManagerStudentFirstBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; callers reach it only through getRoot, which returns
   * this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddStudent;

  @NonNull
  public final TextInputEditText etNationalCode;

  @NonNull
  public final TextInputEditText etStudentFamily;

  @NonNull
  public final TextInputEditText etStudentFatherName;

  @NonNull
  public final TextInputEditText etStudentMobile;

  @NonNull
  public final TextInputEditText etStudentName;

  /**
   * Unlike the exams list binding, whose RecyclerView is the root, this RecyclerView is a
   * descendant found by ID within the root.
   */
  @NonNull
  public final RecyclerView rvStudentsList;

  @NonNull
  public final AutoCompleteTextView spinnerAddStudent;

  @NonNull
  public final TextInputLayout tilClassSpinner;

  @NonNull
  public final TextInputLayout tilNationalCode;

  @NonNull
  public final TextInputLayout tilStudentFamily;

  @NonNull
  public final TextInputLayout tilStudentFatherName;

  @NonNull
  public final TextInputLayout tilStudentMobile;

  @NonNull
  public final TextInputLayout tilStudentName;

  /**
   * Only bind calls this constructor, after checking that every argument is non-null, so each
   * public field is set once and is not null for the life of the binding.
   */
  private FragmentManagerStudentFirstBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddStudent, @NonNull TextInputEditText etNationalCode,
      @NonNull TextInputEditText etStudentFamily, @NonNull TextInputEditText etStudentFatherName,
      @NonNull TextInputEditText etStudentMobile, @NonNull TextInputEditText etStudentName,
      @NonNull RecyclerView rvStudentsList, @NonNull AutoCompleteTextView spinnerAddStudent,
      @NonNull TextInputLayout tilClassSpinner, @NonNull TextInputLayout tilNationalCode,
      @NonNull TextInputLayout tilStudentFamily, @NonNull TextInputLayout tilStudentFatherName,
      @NonNull TextInputLayout tilStudentMobile, @NonNull TextInputLayout tilStudentName) {
    this.rootView = rootView;
    this.btnAddStudent = btnAddStudent;
    this.etNationalCode = etNationalCode;
    this.etStudentFamily = etStudentFamily;
    this.etStudentFatherName = etStudentFatherName;
    this.etStudentMobile = etStudentMobile;
    this.etStudentName = etStudentName;
    this.rvStudentsList = rvStudentsList;
    this.spinnerAddStudent = spinnerAddStudent;
    this.tilClassSpinner = tilClassSpinner;
    this.tilNationalCode = tilNationalCode;
    this.tilStudentFamily = tilStudentFamily;
    this.tilStudentFatherName = tilStudentFatherName;
    this.tilStudentMobile = tilStudentMobile;
    this.tilStudentName = tilStudentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagerStudentFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater ignores the layout parameters declared on the root in XML;
    // the three-argument overload supplies a parent for them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagerStudentFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the binding, not the inflater, decides whether to call
    // addView; with attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_manager_student_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagerStudentFirstBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so when a break leaves the block, id names the view
    // that was missing, and views after it are never searched. For example, if spinner_add_student
    // is absent, the seven earlier lookups succeed, the TextInputLayout lookups are skipped and
    // the error names spinner_add_student.
    missingId: {
      // A view that has this ID but belongs to another class throws ClassCastException at this
      // assignment instead of taking the break path.
      id = R.id.btn_add_student;
      MaterialButton btnAddStudent = ViewBindings.findChildViewById(rootView, id);
      if (btnAddStudent == null) {
        break missingId;
      }

      id = R.id.et_national_code;
      TextInputEditText etNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (etNationalCode == null) {
        break missingId;
      }

      id = R.id.et_student_family;
      TextInputEditText etStudentFamily = ViewBindings.findChildViewById(rootView, id);
      if (etStudentFamily == null) {
        break missingId;
      }

      id = R.id.et_student_father_name;
      TextInputEditText etStudentFatherName = ViewBindings.findChildViewById(rootView, id);
      if (etStudentFatherName == null) {
        break missingId;
      }

      id = R.id.et_student_mobile;
      TextInputEditText etStudentMobile = ViewBindings.findChildViewById(rootView, id);
      if (etStudentMobile == null) {
        break missingId;
      }

      id = R.id.et_student_name;
      TextInputEditText etStudentName = ViewBindings.findChildViewById(rootView, id);
      if (etStudentName == null) {
        break missingId;
      }

      id = R.id.rv_students_list;
      RecyclerView rvStudentsList = ViewBindings.findChildViewById(rootView, id);
      if (rvStudentsList == null) {
        break missingId;
      }

      id = R.id.spinner_add_student;
      AutoCompleteTextView spinnerAddStudent = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAddStudent == null) {
        break missingId;
      }

      // The six TextInputLayout lookups come last, so a layout missing both an edit field and its
      // wrapper reports the edit field.
      id = R.id.til_class_spinner;
      TextInputLayout tilClassSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tilClassSpinner == null) {
        break missingId;
      }

      id = R.id.til_national_code;
      TextInputLayout tilNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (tilNationalCode == null) {
        break missingId;
      }

      id = R.id.til_student_family;
      TextInputLayout tilStudentFamily = ViewBindings.findChildViewById(rootView, id);
      if (tilStudentFamily == null) {
        break missingId;
      }

      id = R.id.til_student_father_name;
      TextInputLayout tilStudentFatherName = ViewBindings.findChildViewById(rootView, id);
      if (tilStudentFatherName == null) {
        break missingId;
      }

      id = R.id.til_student_mobile;
      TextInputLayout tilStudentMobile = ViewBindings.findChildViewById(rootView, id);
      if (tilStudentMobile == null) {
        break missingId;
      }

      id = R.id.til_student_name;
      TextInputLayout tilStudentName = ViewBindings.findChildViewById(rootView, id);
      if (tilStudentName == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-ID error.
      return new FragmentManagerStudentFirstBinding((LinearLayout) rootView, btnAddStudent,
          etNationalCode, etStudentFamily, etStudentFatherName, etStudentMobile, etStudentName,
          rvStudentsList, spinnerAddStudent, tilClassSpinner, tilNationalCode, tilStudentFamily,
          tilStudentFatherName, tilStudentMobile, tilStudentName);
    }
    // The String shares its name with the label, which Java allows. An example message is "Missing
    // required view with ID: ir.melvetia.myapplication:id/rv_students_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
