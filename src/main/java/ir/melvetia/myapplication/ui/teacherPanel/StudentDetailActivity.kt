/*
 * Shows one student's activities in a list and lets the teacher delete an entry after confirming;
 * the student comes from a national code passed in the launching intent. onCreate builds the view
 * model from a repository over three DAOs of the app database, then binds the views and attaches
 * the adapter. It subscribes to the activities LiveData before asking the view model to load. The
 * list is refreshed with every list the view model posts there. The stored national code is used
 * both for the first load and for each delete.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.teacherPanel.StudentDetailRepository
import ir.melvetia.myapplication.factory.teacherPanel.StudentDetailViewModelFactory
import ir.melvetia.myapplication.model.StudentActivityItem
import ir.melvetia.myapplication.ui.teacherPanel.adapter.StudentDetailAdapter
import ir.melvetia.myapplication.viewmodel.teacherPanel.StudentDetailViewModel

class StudentDetailActivity : AppCompatActivity() {

    private lateinit var viewModel: StudentDetailViewModel
    private lateinit var studentAdapter: StudentDetailAdapter

    private lateinit var recyclerView: RecyclerView
    private lateinit var headerTextView: TextView

    /**
     * Set once in onCreate. When it is null the activity finishes before any setup, so the later
     * non-null assertions rely on that early return.
     */
    private var studentNationalCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_detail)

        studentNationalCode = intent.getStringExtra("STUDENT_NATIONAL_CODE")
        // Without the extra there is nothing to load, so a long toast is shown and finish() plus
        // return skip all setup, leaving the lateinit fields unset.
        if (studentNationalCode == null) {
            Toast.makeText(this, "خطا: کد دانش‌آموز دریافت نشد.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        setupViewModel()
        setupViews()
        setupRecyclerView()
        observeViewModel()

        // The adapter and observer already exist here, so whatever the view model posts to
        // activities reaches the list.
        viewModel.loadActivities(studentNationalCode!!)
    }

    private fun setupViewModel() {
        val database = AppDatabase.getDatabase(this)
        val repository = StudentDetailRepository(
            database.gradeDao(),
            database.descriptiveGradeDao(),
            database.commentDao()
        )
        val factory = StudentDetailViewModelFactory(repository)
        // ViewModelProvider keeps the view model across configuration changes, and the factory is
        // what hands it the repository.
        viewModel = ViewModelProvider(this, factory).get(StudentDetailViewModel::class.java)
    }

    private fun setupViews() {
        recyclerView = findViewById(R.id.rv_student_activities)
        headerTextView = findViewById(R.id.tv_student_name_header)
    }

    private fun setupRecyclerView() {
        // The adapter's item callback opens the confirmation dialog instead of deleting directly,
        // so nothing is removed until the positive button is pressed.
        studentAdapter = StudentDetailAdapter { item ->
            showDeleteConfirmationDialog(item)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = studentAdapter
    }

    private fun observeViewModel() {
        viewModel.activities.observe(this) { activities ->
            studentAdapter.submitList(activities)
        }
    }

    private fun showDeleteConfirmationDialog(item: StudentActivityItem) {
        // The delete passes both the item and the student's code to the view model. The negative
        // button has a null listener, so it only dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle("تایید حذف")
            .setMessage("آیا از حذف این فعالیت مطمئن هستید؟")
            .setPositiveButton("حذف") { _, _ ->
                viewModel.deleteActivity(item, studentNationalCode!!)
                Toast.makeText(this, "آیتم با موفقیت حذف شد.", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("لغو", null)
            .show()
    }
}
