/*
 * Shows one student, found by the "nationalCode" extra. Two view models are fed the same code. The
 * student view model fills the name and class header. The details view model decides whether the
 * student is elementary, and that result builds the pager and its tabs once. The floating button
 * opens the bottom sheet that adds a discipline record.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.StudentRepository
import ir.melvetia.myapplication.databinding.ActivityStudentDetailsBinding
import ir.melvetia.myapplication.ui.manager.student.StudentViewModel.StudentViewModelFactory
import ir.melvetia.myapplication.viewmodel.StudentDetailsViewModel

/**
 * One student (extra "nationalCode"): name and class on top, then the tabs grades (descriptive
 * for grades 1-6), discipline, absences and profile; the button adds a discipline record.
 */
class StudentDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStudentDetailsBinding

    /**
     * The factory wires a StudentRepository over the student DAO of the shared database.
     * viewModels keeps the same instance across configuration changes.
     */
    private val studentViewModel: StudentViewModel by viewModels {
        StudentViewModelFactory(StudentRepository(AppDatabase.getDatabase(applicationContext).studentDao()))
    }

    /**
     * An inline factory that ignores modelClass and always builds StudentDetailsViewModel over the
     * class DAO. It is only used for this property.
     */
    private val detailsViewModel: StudentDetailsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return StudentDetailsViewModel(AppDatabase.getDatabase(applicationContext).classDao()) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no extra, both loads still run, using an empty code.
        val nationalCode = intent.getStringExtra("nationalCode") ?: ""

        // Only the first entry of the details list is shown. An empty list leaves the header as it
        // was, and a missing class name shows a dash.
        studentViewModel.studentDetails.observe(this) { details ->
            details.firstOrNull()?.let {
                binding.tvStudentName.text = "${it.name} ${it.lastName}"
                binding.tvClassName.text = "کلاس: ${it.className ?: "-"}"
            }
        }
        studentViewModel.loadStudentDetails(nationalCode)

        detailsViewModel.isElementaryStudent.observe(this) { isElementary ->
            if (binding.viewPager.adapter != null) return@observe
            binding.viewPager.adapter =
                StudentDetailsViewPagerAdapter(this, nationalCode, isElementary == true)
            // The titles are matched to tabs by position, so their order must follow the order of
            // the pager adapter's pages.
            val titles = listOf("نمرات", "انضباطی", "غیبت‌ها", "پروفایل")
            // attach links the tab strip to the pager only after the adapter is set, and it reads
            // the adapter's page count at that point.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = titles[position]
            }.attach()
        }
        // Starts the check after the observer is registered. Its result is what creates the pages.
        detailsViewModel.checkStudentGradeLevel(nationalCode)

        binding.fabAddDiscipline.setOnClickListener {
            // The tag names the sheet in the fragment manager.
            AddDisciplineBottomSheet().show(supportFragmentManager, "AddDisciplineBottomSheet")
        }
    }
}
