package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvetia.myapplication.R;

/**
 * A view binding class for the layout resource <code>R.layout.fragment_edit_student_profile</code>.
 * This class provides direct access to the views in the layout file, eliminating the need
 * for traditional <code>findViewById()</code> calls.
 */
public final class FragmentEditStudentProfileBinding implements ViewBinding {

  /**
   * The root view of the layout, which is a ScrollView in this case.
   * This is the entry point for all views in the layout.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Button to delete the student profile. Represents <code>R.id.btn_delete_student</code>.
   */
  @NonNull
  public final MaterialButton btnDeleteStudent;

  /**
   * Button to save the changes made to the student profile. Represents <code>R.id.btn_save_changes</code>.
   */
  @NonNull
  public final Button btnSaveChanges;

  /**
   * Editable text field for the student's date of birth. Represents <code>R.id.et_birth_date</code>.
   */
  @NonNull
  public final TextInputEditText etBirthDate;

  /**
   * Editable text field for the student's father's name. Represents <code>R.id.et_father_name</code>.
   */
  @NonNull
  public final TextInputEditText etFatherName;

  /**
   * Editable text field for the student's first name. Represents <code>R.id.et_first_name</code>.
   */
  @NonNull
  public final TextInputEditText etFirstName;

  /**
   * Editable text field for the student's last name. Represents <code>R.id.et_last_name</code>.
   */
  @NonNull
  public final TextInputEditText etLastName;

  /**
   * Editable text field for the student's national code. Represents <code>R.id.et_national_code</code>.
   */
  @NonNull
  public final TextInputEditText etNationalCode;

  /**
   * Editable text field for the student's phone number. Represents <code>R.id.et_phone_number</code>.
   */
  @NonNull
  public final TextInputEditText etPhoneNumber;

  /**
   * Floating action button for editing the student's profile image. Represents <code>R.id.fab_edit_image</code>.
   */
  @NonNull
  public final FloatingActionButton fabEditImage;

  /**
   * Image view for displaying the student's profile picture. Represents <code>R.id.iv_profile_image</code>.
   */
  @NonNull
  public final ShapeableImageView ivProfileImage;

  /**
   * Dropdown menu for selecting student's classes. Represents <code>R.id.spinner_classes</code>.
   */
  @NonNull
  public final AutoCompleteTextView spinnerClasses;

  /**
   * Text input layout for the student's date of birth. Represents <code>R.id.til_birth_date</code>.
   */
  @NonNull
  public final TextInputLayout tilBirthDate;

  /**
   * Text input layout for class selection. Represents <code>R.id.til_class_spinner</code>.
   */
  @NonNull
  public final TextInputLayout tilClassSpinner;

  /**
   * Text input layout for the student's father's name. Represents <code>R.id.til_father_name</code>.
   */
  @NonNull
  public final TextInputLayout tilFatherName;

  /**
   * Text input layout for the student's first name. Represents <code>R.id.til_first_name</code>.
   */
  @NonNull
  public final TextInputLayout tilFirstName;

  /**
   * Text input layout for the student's last name. Represents <code>R.id.til_last_name</code>.
   */
  @NonNull
  public final TextInputLayout tilLastName;

  /**
   * Text input layout for the student's national code. Represents <code>R.id.til_national_code</code>.
   */
  @NonNull
  public final TextInputLayout tilNationalCode;

  /**
   * Text input layout for the student's phone number. Represents <code>R.id.til_phone_number</code>.
   */
  @NonNull
  public final TextInputLayout tilPhoneNumber;

  /**
   * Private constructor to initialize the bound view references.
   *
   * @param rootView The root view of the layout.
   * @param btnDeleteStudent Reference to the delete button.
   * @param btnSaveChanges Reference to the save changes button.
   * @param etBirthDate Reference to the birth date input field.
   * @param etFatherName Reference to the father name input field.
   * @param etFirstName Reference to the first name input field.
   * @param etLastName Reference to the last name input field.
   * @param etNationalCode Reference to the national code input field.
   * @param etPhoneNumber Reference to the phone number input field.
   * @param fabEditImage Reference to the floating action button for editing the profile image.
   * @param ivProfileImage Reference to the profile image view.
   * @param spinnerClasses Reference to the dropdown menu for class selection.
   * @param tilBirthDate Reference to the text input layout for birth date.
   * @param tilClassSpinner Reference to the text input layout for class selection.
   * @param tilFatherName Reference to the text input layout for father name.
   * @param tilFirstName Reference to the text input layout for first name.
   * @param tilLastName Reference to the text input layout for last name.
   * @param tilNationalCode Reference to the text input layout for national code.
   * @param tilPhoneNumber Reference to the text input layout for phone number.
   */
  private FragmentEditStudentProfileBinding(@NonNull final ScrollView rootView,
      @NonNull final MaterialButton btnDeleteStudent, @NonNull final Button btnSaveChanges,
      @NonNull final TextInputEditText etBirthDate, @NonNull final TextInputEditText etFatherName,
      @NonNull final TextInputEditText etFirstName, @NonNull final TextInputEditText etLastName,
      @NonNull final TextInputEditText etNationalCode, @NonNull final TextInputEditText etPhoneNumber,
      @NonNull final FloatingActionButton fabEditImage, @NonNull final ShapeableImageView ivProfileImage,
      @NonNull final AutoCompleteTextView spinnerClasses, @NonNull final TextInputLayout tilBirthDate,
      @NonNull final TextInputLayout tilClassSpinner, @NonNull final TextInputLayout tilFatherName,
      @NonNull final TextInputLayout tilFirstName, @NonNull final TextInputLayout tilLastName,
      @NonNull final TextInputLayout tilNationalCode, @NonNull final TextInputLayout tilPhoneNumber) {
    // The constructor is private, so instances come only from bind(), and only after every view
    // reference has been found and checked for null. Each field is assigned once here and never
    // changes.
    this.rootView = rootView;
    this.btnDeleteStudent = btnDeleteStudent;
    this.btnSaveChanges = btnSaveChanges;
    this.etBirthDate = etBirthDate;
    this.etFatherName = etFatherName;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etNationalCode = etNationalCode;
    this.etPhoneNumber = etPhoneNumber;
    this.fabEditImage = fabEditImage;
    this.ivProfileImage = ivProfileImage;
    this.spinnerClasses = spinnerClasses;
    this.tilBirthDate = tilBirthDate;
    this.tilClassSpinner = tilClassSpinner;
    this.tilFatherName = tilFatherName;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilNationalCode = tilNationalCode;
    this.tilPhoneNumber = tilPhoneNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // This returns the same ScrollView that was passed to bind(), which is the layout root.
    return rootView;
  }

  /**
   * Inflates the layout resource <code>R.layout.fragment_edit_student_profile</code> and returns
   * a new instance of this binding class.
   *
   * @param inflater The layout inflater used to inflate the layout.
   * @return A new instance of {@link FragmentEditStudentProfileBinding}.
   */
  @NonNull
  public static FragmentEditStudentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a parent, and it is returned without
    // being attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout resource <code>R.layout.fragment_edit_student_profile</code> and returns
   * a new instance of this binding class.
   *
   * @param inflater The layout inflater used to inflate the layout.
   * @param parent The parent view to attach the inflated views to (if {@code attachToParent} is true).
   * @param attachToParent Whether to attach the inflated views to the provided parent.
   * @return A new instance of {@link FragmentEditStudentProfileBinding}.
   */
  @NonNull
  public static FragmentEditStudentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated with attachToParent false, even when the caller asks to
    // attach. Attaching inside inflate() would return the parent instead of the layout root, and
    // bind() needs the root. The parent is still passed so the root gets LayoutParams that suit
    // that parent.
    final View view = inflater.inflate(R.layout.fragment_edit_student_profile, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind() runs after addView, so if a required view is missing, the exception is thrown while
    // the inflated view is already inside parent.
    return bind(view);
  }

  /**
   * Binds an existing root view to the layout. This method is typically used when the view
   * hierarchy has already been inflated elsewhere.
   *
   * @param rootView The root view of the layout.
   * @return A new instance of {@link FragmentEditStudentProfileBinding}.
   * @throws NullPointerException If any required views are missing in the layout hierarchy.
   */
  @NonNull
  public static FragmentEditStudentProfileBinding bind(@NonNull View rootView) {
    // Traverse the view hierarchy and bind individual views using their resource IDs.
    int id;
    // A labeled block stands in for nested ifs. A failed lookup breaks out with id still holding
    // the ID just searched for. A successful run returns from inside the block, so the code after
    // it runs only on failure. The exception therefore names the first missing view in the order
    // below.
    missingId: {
      // id must be assigned before each lookup and its break. Otherwise the error would name the
      // wrong view.
      id = R.id.btn_delete_student;
      // findChildViewById searches the descendants of rootView, so each ID must belong to a view
      // inside this layout.
      MaterialButton btnDeleteStudent = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteStudent == null) {
        break missingId;
      }

      id = R.id.btn_save_changes;
      Button btnSaveChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveChanges == null) {
        break missingId;
      }

      id = R.id.et_birth_date;
      TextInputEditText etBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (etBirthDate == null) {
        break missingId;
      }

      id = R.id.et_father_name;
      TextInputEditText etFatherName = ViewBindings.findChildViewById(rootView, id);
      if (etFatherName == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_national_code;
      TextInputEditText etNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (etNationalCode == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      TextInputEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.fab_edit_image;
      FloatingActionButton fabEditImage = ViewBindings.findChildViewById(rootView, id);
      if (fabEditImage == null) {
        break missingId;
      }

      id = R.id.iv_profile_image;
      ShapeableImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileImage == null) {
        break missingId;
      }

      id = R.id.spinner_classes;
      AutoCompleteTextView spinnerClasses = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClasses == null) {
        break missingId;
      }

      id = R.id.til_birth_date;
      TextInputLayout tilBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (tilBirthDate == null) {
        break missingId;
      }

      id = R.id.til_class_spinner;
      TextInputLayout tilClassSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tilClassSpinner == null) {
        break missingId;
      }

      id = R.id.til_father_name;
      TextInputLayout tilFatherName = ViewBindings.findChildViewById(rootView, id);
      if (tilFatherName == null) {
        break missingId;
      }

      id = R.id.til_first_name;
      TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_national_code;
      TextInputLayout tilNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (tilNationalCode == null) {
        break missingId;
      }

      id = R.id.til_phone_number;
      TextInputLayout tilPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilPhoneNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. Any other root type throws a
      // ClassCastException here, not the NullPointerException below.
      return new FragmentEditStudentProfileBinding((ScrollView) rootView, btnDeleteStudent, btnSaveChanges,
          etBirthDate, etFatherName, etFirstName, etLastName, etNationalCode, etPhoneNumber, fabEditImage,
          ivProfileImage, spinnerClasses, tilBirthDate, tilClassSpinner, tilFatherName, tilFirstName,
          tilLastName, tilNationalCode, tilPhoneNumber);
    }
    // getResourceName gives the full "package:type/entry" name. A missing save button would be
    // reported as "Missing required view with ID: ir.melvetia.myapplication:id/btn_save_changes".
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
