/*
 * An Android screen that lets a teacher list, add and delete exam or homework entries. On creation
 * it reads the teacher id from the token and builds the view model over a repository that wraps
 * the exam and class DAOs. It then observes two streams: exams feed the adapter, and classes fill
 * teacherClasses. The floating button opens an add dialog that reads teacherClasses, builds an
 * ExamEntity and passes it to the view model. A row's delete click opens a confirmation dialog
 * that calls deleteExam.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.data.repository.AssignmentRepository
import ir.melvetia.myapplication.model.ExamWithClassName
import ir.melvetia.myapplication.ui.teacherPanel.adapter.AssignmentAdapter
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.AssignmentViewModel
import ir.melvetia.myapplication.viewmodel.AssignmentViewModelFactory
import java.util.Calendar

final class AssignmentsActivity : AppCompatActivity() {

    private lateinit var viewModel: AssignmentViewModel
    private lateinit var assignmentAdapter: AssignmentAdapter
    private lateinit var teacherId: String
    /**
     * Holds the last class list emitted by the observer and stays empty until the first emission.
     * The add dialog maps spinner positions back into this list.
     */
    private var teacherClasses: List<ClassEntity> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignments)

        // A missing id becomes an empty string, so one blank check covers both null and empty. The
        // activity finishes before any setup runs, so the lateinit fields stay unset.
        teacherId = TokenManager.getTeacherIdFromToken(this) ?: ""
        if (teacherId.isBlank()) {
            Toast.makeText(this, "خطا: شناسه معلم یافت نشد.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Order matters: observeViewModel reads both viewModel and assignmentAdapter, so those two
        // must be initialized first.
        setupViewModel()
        setupRecyclerView()
        observeViewModel()
        setupFab()
    }

    private fun setupViewModel() {
        val database = AppDatabase.getDatabase(this)
        val repository = AssignmentRepository(database.examDao(), database.classDao())
        val factory = AssignmentViewModelFactory(repository)
        // ViewModelProvider scoped to this activity hands back the same instance across
        // configuration changes. The factory is used only when that instance is first created.
        viewModel = ViewModelProvider(this, factory)[AssignmentViewModel::class.java]
    }

    /**
     * متد نمایش دیالوگ تاییدیه پیش از حذف
     */
    private fun showDeleteConfirmationDialog(exam: ExamWithClassName) {
        AlertDialog.Builder(this)
            .setTitle("تایید حذف") // Title
            .setMessage("آیا از حذف این مورد مطمئن هستید؟\n\nتوضیحات: ${exam.description}") // Confirmation message with item description
            .setPositiveButton("حذف") { _, _ ->
                // This is executed if the user clicks "Delete"
                viewModel.deleteExam(exam)
                Toast.makeText(this, "آیتم با موفقیت حذف شد.", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("لغو", null) // Button to cancel and dismiss the dialog
            .show()
    }

    /**
     * با کلیک روی "حذف"، متد `showDeleteConfirmationDialog` فراخوانی می شود.
     */
    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_assignments)
        assignmentAdapter = AssignmentAdapter(
            onEditClick = { exam ->
                Toast.makeText(this, "ویرایش آیتم ${exam.id}", Toast.LENGTH_SHORT).show()
            },
            onDeleteClick = { exam ->
                // Show confirmation dialog before deleting
                showDeleteConfirmationDialog(exam)
            }
        )
        recyclerView.adapter = assignmentAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun observeViewModel() {
        // Exams are requested with the numeric form of the teacher id, while classes use the
        // string form. A null emission is skipped, so the adapter keeps its previous list.
        viewModel.getExams(teacherId.toInt()).observe(this) { exams ->
            exams?.let { assignmentAdapter.submitList(it) }
        }
        // A null result becomes an empty list, which makes the add dialog refuse to open.
        viewModel.getClassesForTeacher(teacherId).observe(this) { classes ->
            teacherClasses = classes ?: emptyList()
        }
    }

    private fun setupFab() {
        findViewById<FloatingActionButton>(R.id.fab_add_assignment).setOnClickListener {
            showAddAssignmentDialog()
        }
    }

    private fun showAddAssignmentDialog() {
        // This guard is needed because the class chosen later is read by indexing teacherClasses
        // with the spinner position.
        if (teacherClasses.isEmpty()) {
            Toast.makeText(this, "کلاسی برای این معلم یافت نشد.", Toast.LENGTH_SHORT).show()
            return
        }
        val dialogView = layoutInflater.inflate(R.layout.dialog_add_assignment, null)
        val classSpinner = dialogView.findViewById<Spinner>(R.id.spinner_class)
        val typeSpinner = dialogView.findViewById<Spinner>(R.id.spinner_type)
        val dueDateEdit = dialogView.findViewById<EditText>(R.id.edit_due_date)
        val descriptionEdit = dialogView.findViewById<EditText>(R.id.edit_description)

        // Labels are built in the same order as teacherClasses, so spinner position 1 resolves to
        // teacherClasses[1].
        val classNames = teacherClasses.map { "${it.name} ${it.gradeName}" }
        classSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, classNames)

        // The calendar only supplies the current date as the picker's starting selection and is
        // not updated after a pick.
        val calendar = Calendar.getInstance()
        dueDateEdit.setOnClickListener {
            DatePickerDialog(this, { _, year, month, dayOfMonth ->
                // Use %02d for leading zeros in month and day
                val date = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth)
                dueDateEdit.setText(date)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        AlertDialog.Builder(this)
            .setTitle("افزودن تکلیف یا امتحان جدید")
            .setView(dialogView)
            .setPositiveButton("ثبت") { _, _ ->
                val selectedClassIndex = classSpinner.selectedItemPosition
                // Converts the selected row's serverId to Int by way of its string form.
                val selectedClassId = teacherClasses[selectedClassIndex].serverId.toString().toInt()
                val selectedType = typeSpinner.selectedItem.toString()
                val dueDate = dueDateEdit.text.toString()
                val description = descriptionEdit.text.toString()

                // Returning here only skips the insert; the dialog still closes because
                // AlertDialog buttons dismiss by default.
                if (dueDate.isBlank() || description.isBlank()) {
                    Toast.makeText(this, "لطفا تمام فیلدها را پر کنید.", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }

                // Only the exact label shown here maps to "homework"; every other selection is
                // stored as "exam".
                val examType = if (selectedType == "تکلیف") "homework" else "exam"
                val newExam = ExamEntity(
                    classId = selectedClassId,
                    type = examType,
                    subType = "written",
                    dueDate = dueDate,
                    description = description
                )
                // The adapter is not touched here; the list changes only when the observed exams
                // emit again.
                viewModel.insert(newExam)
                Toast.makeText(this, "آیتم جدید با موفقیت ثبت شد.", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("انصراف", null)
            .show()
    }
}
