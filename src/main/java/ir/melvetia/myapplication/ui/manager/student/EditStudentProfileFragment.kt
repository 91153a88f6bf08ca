/*
 * Shows a form for editing one student, identified by a national code passed in the fragment
 * arguments, and writes only the changed parts back to the local Room database. In onViewCreated
 * the view model loads the student's details, and an observer copies the first result into the
 * fields and arms the save button. On click, the trimmed inputs are compared with the view model's
 * current value. Up to three independent updates follow: the user's name, the student's own
 * fields, and the class membership. A separate LiveData of all classes fills the class dropdown
 * with distinct names.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.data.repository.StudentRepository
import ir.melvetia.myapplication.ui.manager.student.StudentViewModel.StudentViewModelFactory
import ir.melvetia.myapplication.databinding.FragmentEditStudentProfileBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class EditStudentProfileFragment : Fragment() {

    private var _binding: FragmentEditStudentProfileBinding? = null

    internal val TAG = "EDIT_PROFILE_DEBUG"
    private var classList: List<ClassEntity> = emptyList()

    /**
     * The factory lambda runs on first access, so it needs the fragment attached to a context; the
     * first access is in onViewCreated.
     */
    private val viewModel: StudentViewModel by viewModels {
        StudentViewModelFactory(
            StudentRepository(AppDatabase.getDatabase(requireContext()).studentDao())
        )
    }

    /**
     * Reads the same argument as the local in onViewCreated; yields an empty string when arguments
     * or the key are missing, and every save update is keyed by this value.
     */
    private val studentNationalCode: String by lazy {
        arguments?.getString(ARG_NATIONAL_CODE).orEmpty()
    }

    private val binding get() = _binding!!

    companion object {
        private const val ARG_NATIONAL_CODE = "nationalCode"

        /**
         * Keeping the code in the arguments Bundle lets it survive fragment recreation, when the
         * system rebuilds the fragment without this factory call.
         */
        fun newInstance(nationalCode: String): EditStudentProfileFragment {
            return EditStudentProfileFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NATIONAL_CODE, nationalCode)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView: View is being created.")
        // The binding must exist before any binding access, including the observers and listeners
        // set up in onViewCreated.
        _binding = FragmentEditStudentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated: Fragment view is created.")
        val nationalCode = arguments?.getString(ARG_NATIONAL_CODE).orEmpty()
        Log.d(TAG, "Requesting details for national code: $nationalCode")


        // With an empty code no load is requested, but the observer below is still registered, so
        // the fields stay blank unless studentDetails already holds a value.
        if (nationalCode.isNotEmpty()) {
            viewModel.loadStudentDetails(nationalCode)
            Log.d(TAG, "loadStudentDetails called for: $nationalCode")
        } else {
            Log.w(TAG, "National code is empty!")
        }

        // Tied to the view lifecycle, so it runs on every emission while the view exists and stops
        // when the view is destroyed; only the first element of the list is used.
        viewModel.studentDetails.observe(viewLifecycleOwner) { genericDetails ->
            val details = genericDetails?.firstOrNull()
            if (details != null) {
                binding.etFirstName.setText(details.name)
                binding.etLastName.setText(details.lastName)
                binding.etFatherName.setText(details.fatherName)
                binding.etNationalCode.setText(details.nationalCode)
                binding.etPhoneNumber.setText(details.mobile)
                binding.etBirthDate.setText(details.birthDate)
                // The false argument turns off the dropdown's filtering, so setting the text does
                // not pop up suggestions; a null class name becomes empty text.
                binding.spinnerClasses.setText(details.className ?: "", false)
            } else {
                Log.w(TAG, "studentDetails is empty or null")
            }

            Log.d(TAG, "studentDetails observer triggered. Data received: $genericDetails")
            // Each emission sets a new save listener that replaces the previous one.
            if (genericDetails.firstOrNull() != null) {
                val details = genericDetails.firstOrNull()!!
                Log.i(TAG, "Student details found: $details")

                binding.etFirstName.setText(details.name)
                binding.etLastName.setText(details.lastName)
                binding.etFatherName.setText(details.fatherName)
                binding.etNationalCode.setText(details.nationalCode)
                binding.etPhoneNumber.setText(details.mobile)
                binding.etBirthDate.setText(details.birthDate)
                binding.spinnerClasses.setText(details.className ?: "", false)
                Log.d(TAG, "UI fields populated successfully.")

                // منطق کلیک بر روی دکمه ذخیره
                binding.btnSaveChanges.setOnClickListener {
                    Log.i(TAG, "--- Save Changes Button Clicked ---")

                    // استخراج مقادیر جدید از فیلدهای ویرایش شده
                    val newFirstName = binding.etFirstName.text.toString().trim()
                    val newLastName = binding.etLastName.text.toString().trim()
                    val newFatherName = binding.etFatherName.text.toString().trim()
                    val newPhoneNumber = binding.etPhoneNumber.text.toString().trim()
                    val newBirthDate = binding.etBirthDate.text.toString().trim()
                    val newClassName = binding.spinnerClasses.text.toString().trim()

                    Log.d(TAG, "New Data from UI -> FirstName: $newFirstName, LastName: $newLastName, ClassName: $newClassName")

                    lifecycleScope.launch {
                        Log.d(TAG, "Coroutine for saving changes started.")
                        try {
                            // دریافت جزئیات فعلی از ViewModel برای مقایسه
                            val currentDetails = viewModel.studentDetails.value?.firstOrNull()
                            if (currentDetails == null) {
                                Log.e(TAG, "Failed to get current details from ViewModel. Aborting save.")
                                Toast.makeText(requireContext(), "اطلاعات دانش\u200cآموز یافت نشد", Toast.LENGTH_SHORT).show()
                                return@launch
                            }
                            Log.d(TAG, "Original details fetched successfully for comparison: $currentDetails")

                            // The same database instance the view model's repository was built
                            // from.
                            val db = AppDatabase.getDatabase(requireContext())

                            // --- مرحله ۱: آپدیت نام و نام خانوادگی در تیبل Users (در صورت تغییر) ---
                            if (newFirstName != currentDetails.name || newLastName != currentDetails.lastName) {
                                // Runs when either name differs after trimming; for example,
                                // typing " Ali " against a stored "Ali" compares "Ali" with "Ali"
                                // and skips this update.
                                Log.i(TAG, "User info changed. Attempting to update Users table...")
                                db.usersDao().updateUserNameAndLastName(newFirstName, newLastName, studentNationalCode)
                                Log.d(TAG, "Called usersDao.updateUserNameAndLastName for national code: $studentNationalCode")
                            } else {
                                Log.d(TAG, "User info (name/lastName) has NOT changed.")
                            }

                            // --- مرحله ۲: آپدیت اطلاعات در تیبل Student (در صورت تغییر) ---
                            if (newFatherName != currentDetails.fatherName || newPhoneNumber != currentDetails.mobile || newBirthDate != currentDetails.birthDate) {
                                // Any one of father name, mobile or birth date differing sends all
                                // three current field values in one call.
                                Log.i(TAG, "Student info changed. Attempting to update Student table...")
                                db.studentDao().updateStudentDetails(
                                    nationalCode = studentNationalCode,
                                    fatherName = newFatherName,
                                    mobile = newPhoneNumber,
                                    birthDate = newBirthDate
                                )
                                Log.d(TAG, "Called studentDao.updateStudentDetails for national code: $studentNationalCode")
                            } else {
                                Log.d(TAG, "Student info (father/mobile) has NOT changed.")
                            }

                            // --- مرحله ۳: آپدیت کلاس دانش‌آموز (در صورت تغییر) ---
                            if (newClassName != currentDetails.className) {
                                // Compares the trimmed dropdown text with the stored name; a
                                // stored null class name differs from the empty text the field was
                                // given, so that case also takes this branch.
                                Log.i(TAG, "Class has changed. From '${currentDetails.className}' to '$newClassName'.")

                                Log.d(TAG, "Marking previous classes as deleted...")
                                // Old memberships are marked before new ones are inserted, so the
                                // rows added below are not caught by this call.
                                db.studentClassDao().markPreviousClassesAsDeleted(studentNationalCode)
                                Log.d(TAG, "Done marking previous classes.")

                                Log.d(TAG, "Getting new class entities for name: '$newClassName'...")
                                // A name can match several class rows, since the dropdown shows
                                // names after distinct(); a null result becomes an empty list, in
                                // which case the old classes end up marked deleted and none are
                                // added.
                                val newClassEntities = db.classDao().getClassesByName(newClassName).orEmpty()
                                Log.d(TAG, "Found ${newClassEntities.size} classes for name '$newClassName': $newClassEntities")

                                // For example, if two classes are named "Math", two StudentClass
                                // rows are inserted, one per class id and its server id.
                                for (classEntity in newClassEntities) {
                                    // Rows start unsynced and not deleted with no end date;
                                    // createdAt and updatedAt are formatted with the "yyyy-MM-dd
                                    // HH:mm:ss" pattern in the default locale.
                                    val studentClass = StudentClass(
                                        studentNationalCode = studentNationalCode,
                                        classId = classEntity.id,
                                        serverClassId = classEntity.serverId,
                                        createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
                                        updatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
                                        deleted = false,
                                        isSynced = false,
                                        endDate = null
                                    )
                                    Log.d(TAG, "Attempting to insert new StudentClass: $studentClass")
                                    // The returned value is logged as the row id.
                                    val result = db.studentClassDao().insertStudentClass(studentClass)
                                    Log.i(TAG, "Insertion result for classId ${classEntity.id}: RowId=$result")
                                }
                            } else {
                                Log.d(TAG, "Class has NOT changed.")
                            }

                            Log.i(TAG, "--- Save process finished successfully ---")
                            Toast.makeText(requireContext(), "تغییرات با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show()
                            // Only reached when no step threw, so the screen closes after the
                            // success toast.
                            parentFragmentManager.popBackStack()

                        } catch (e: Exception) {
                            // Any exception from the updates lands here; the user sees an error
                            // toast and stays on this screen.
                            Log.e(TAG, "!!!!!! ERROR while saving changes !!!!!!", e)
                            Toast.makeText(requireContext(), "خطا در ذخیره تغییرات", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                Log.w(TAG, "studentDetails observer triggered, but details are NULL.")
            }
        }

        // Called after the details observer is registered; the dropdown list and the details
        // arrive through separate observers in no fixed order.
        setupClassSpinner()
        setupClickListeners()
    }

    /**
     * Observes every class from the school DAO and passes the callback a list of names with
     * duplicates removed, for example two rows named "A" give the single entry "A". The callback
     * runs again on every later emission.
     */
    private fun loadClasses(callback: (List<String>) -> Unit) {
        val dao = AppDatabase.getDatabase(requireContext()).schoolDao()
        dao.getAllClasses().observe(viewLifecycleOwner) { entities ->
            val stringList = entities.map { it.name }.distinct() // فقط نام کلاس
            callback(stringList)
        }
    }

    /**
     * Each emission of the class list builds a new adapter and replaces the dropdown's previous
     * one.
     */
    private fun setupClassSpinner() {
        loadClasses { classes ->
            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                classes
            )
            binding.spinnerClasses.setAdapter(adapter)
        }
    }

    /**
     * Called last in onViewCreated, after the binding exists.
     */
    private fun setupClickListeners() {
        Log.d(TAG, "setupClickListeners called.")

        // These listeners do nothing yet

        // Handler for the image edit button
        binding.fabEditImage.setOnClickListener {
        }

        // Handler for the birth date field and its end icon
        binding.etBirthDate.setOnClickListener {
        }
        // The end icon belongs to the text input layout, so it takes its own listener apart from
        // the field's click.
        binding.tilBirthDate.setEndIconOnClickListener {
        }

        // Handler for the delete student button
        binding.btnDeleteStudent.setOnClickListener {
        }
    }
}
