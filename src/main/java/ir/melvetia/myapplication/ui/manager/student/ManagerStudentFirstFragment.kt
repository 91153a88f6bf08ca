/*
 * Collects a new student's details and saves them to the local Room database as a user, a student
 * and one or more student–class links. loadClasses observes the school's classes and fills the
 * class dropdown with distinct names, and picking a name stores the id of the first class with
 * that name. The add button first checks that a class was picked. It then inserts the Users row
 * through UsersViewModel and the Student row through StudentViewModel, and calls
 * assignStudentToSelectedClass to link the national code to the classes found for the dropdown's
 * current text.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.data.repository.StudentRepository
import ir.melvetia.myapplication.ui.manager.student.StudentViewModel.StudentViewModelFactory
import ir.melvetia.myapplication.data.repository.UsersRepository
import ir.melvetia.myapplication.ui.manager.teacher.UsersViewModel
import ir.melvetia.myapplication.ui.manager.teacher.ViewModelProvider.UsersViewModelFactory
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class ManagerStudentFirstFragment : Fragment() {

    /**
     * Assigned in onViewCreated before loadClasses runs, since both the observer and the click
     * handler read it.
     */
    private lateinit var classSpinner: AutoCompleteTextView
    /**
     * Stays null until a dropdown item is clicked, so typed text alone is rejected, and it is not
     * reset when the form is cleared.
     */
    private var selectedClassId: Int? = null
    /**
     * Latest list from the observer, used to map a picked name to an id and to fill gradeId and
     * serverClassId.
     */
    private var classList: List<ClassEntity> = listOf()

    /**
     * Both view models are built lazily on first use, each wrapping a repository around the shared
     * database, so they need an attached fragment.
     */
    private val studentViewModel: StudentViewModel by viewModels {
        val db = AppDatabase.getDatabase(requireContext())
        StudentViewModelFactory(StudentRepository(db.studentDao()))
    }
    private val usersViewModel: UsersViewModel by viewModels {
        val db = AppDatabase.getDatabase(requireContext())
        UsersViewModelFactory(UsersRepository(db.usersDao()))
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_manager_student_first, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        classSpinner = view.findViewById<AutoCompleteTextView>(R.id.spinner_add_student)

        // بارگذاری کلاس‌ها
        loadClasses()

        val btnAdd = view.findViewById<MaterialButton>(R.id.btn_add_student)
        val etFirstName = view.findViewById<TextInputEditText>(R.id.et_student_name)
        val etLastName = view.findViewById<TextInputEditText>(R.id.et_student_family)
        val etfatherNamename = view.findViewById<TextInputEditText>(R.id.et_student_father_name)

        val etNationalCode = view.findViewById<TextInputEditText>(R.id.et_national_code)
        val etParentPhone = view.findViewById<TextInputEditText>(R.id.et_student_mobile)

        btnAdd.setOnClickListener {
            val nationalCode = etNationalCode.text.toString()
            val firstName = etFirstName.text.toString()
            val lastName = etLastName.text.toString()
            val fatherName = etfatherNamename.text.toString()
            val parentPhone = etParentPhone.text.toString()
            val classroom = selectedClassId
            val registrationDate =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

            // بررسی اعتبار داده‌ها
            if (classroom == null) {
                Toast.makeText(requireContext(), "لطفاً یک کلاس انتخاب کنید", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            // ساخت شیء کاربر
            val users = Users(
                username = nationalCode,
                firstName = firstName,
                lastName = lastName,
                password = lastName,
                roleId = 5,
                createdAt = SessionEntity.getCurrentDateTimeString(),
                updatedAt = SessionEntity.getCurrentDateTimeString()
            )
            val schoolId = TokenManager.getSchoolIdsharedPref(requireContext())
            lifecycleScope.launch {
                try {

                    // 1. ثبت کاربر جدید
                    usersViewModel.insertUser(users)


                    val entryDate = SessionEntity.getCurrentDateTimeString()
                    val updateDate = SessionEntity.getCurrentDateTimeString()
                    // A missing or non-numeric stored value makes toInt throw, which lands in the
                    // catch and shows the error toast.
                    val schooldID = schoolId.toString().toInt()
                    // className is the dropdown text as shown. gradeId and serverClassId come from
                    // the first class in classList whose id matches, or null if none does.
                    val grade = classSpinner.text.toString()

                    // 2. ثبت اطلاعات دانش‌آموز
                    val student = Student(
                        nationalCode = nationalCode,
                        schoolId = schooldID,
                        classId = classroom,
                        fatherName = fatherName,
                        mobile = parentPhone,
                        createdAt = entryDate,
                        updatedAt = updateDate,
                        className = grade,
                        gradeId = classList.firstOrNull { it.id == classroom }?.paie,
                        serverClassId = classList.firstOrNull { it.id == classroom }?.serverId,
                        remoteId = null,
                    )
                    studentViewModel.insertStudent(student)
                    // The national code is read here, before the fields are cleared below. The
                    // linking runs in its own coroutine, so the success toast does not wait for
                    // it.
                    assignStudentToSelectedClass(etNationalCode.text.toString())

                    // نمایش پیام موفقیت
                    Toast.makeText(requireContext(), "دانش‌آموز با موفقیت اضافه شد", Toast.LENGTH_SHORT).show()

                    // پاک کردن فرم
                    etFirstName.text?.clear()
                    etLastName.text?.clear()
                    etfatherNamename.text?.clear()
                    etNationalCode.text?.clear()
                    etParentPhone.text?.clear()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(requireContext(), "خطا در ثبت دانش‌آموز", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

    }
    private fun getCurrentFormattedTime(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * Looks up classes by the dropdown's current name and inserts one StudentClass row per result,
     * with both local and server ids. A null result inserts nothing. With two same-named classes,
     * ids 3 and 7, the student is linked to both, while selectedClassId held only 3.
     */
    fun assignStudentToSelectedClass(studentNationalCode: String) {
        val db = AppDatabase.getDatabase(requireContext())
        val classDao = db.classDao()
        val studentClassDao = db.studentClassDao()

        lifecycleScope.launch {
            val classEntity = classDao.getClassesByName(classSpinner.text.toString())
            classEntity.orEmpty().forEach {
                val now = getCurrentFormattedTime()
                studentClassDao.insertStudentClass(
                    StudentClass(
                        studentNationalCode = studentNationalCode,
                        classId = it.id,
                        serverClassId = it.serverId,
                        createdAt = SessionEntity.getCurrentDateTimeString(),
                        updatedAt = SessionEntity.getCurrentDateTimeString()
                    )
                )

            }
        }
    }

    /**
     * Each emitted list replaces classList, the adapter and the click listener. Names are
     * de-duplicated, so a picked position maps back to the first class with that name.
     */
    private fun loadClasses() {
        val db = AppDatabase.getDatabase(requireContext())
        val schoolDao = db.schoolDao()

        schoolDao.getAllClasses().observe(viewLifecycleOwner) { list ->
            classList = list
            val names = classList.map { it.name }.distinct()
            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                names
            )
            classSpinner.setAdapter(adapter)
            classSpinner.setOnItemClickListener { _, _, pos, _ ->
                selectedClassId = classList.firstOrNull { it.name == adapter.getItem(pos) }?.id
            }
        }

    }
}
