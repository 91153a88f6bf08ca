/*
 * Shows a school's students in a searchable list. onCreate sets up the view binding, the
 * RecyclerView with its adapter, and a repository over the Room student DAO. It then loads the
 * students for the school id kept by TokenManager. onResume runs the same load again, so the list
 * is refreshed each time the screen returns to the foreground. Text typed in the search field goes
 * to the adapter's filter. onCreate must finish before onResume, because both lateinit fields used
 * there are assigned in onCreate.
 */
package ir.melvetia.myapplication.ui.manager.comments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.StudentDao
import ir.melvetia.myapplication.data.repository.StudentRepository
import ir.melvetia.myapplication.databinding.FragmentStudentListBinding
import ir.melvetia.myapplication.ui.manager.student.adapter.StudentAdapter
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.launch

class AdminEnterCommentsActivity : AppCompatActivity() {
    private lateinit var binding: FragmentStudentListBinding
    private lateinit var studentAdapter: StudentAdapter
    private lateinit var studentRepository: StudentRepository
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch{
            // The stored school id is turned into text and then parsed as an Int, so a missing or
            // non-numeric value makes toInt throw inside the coroutine.
            val schoolId=TokenManager.getSchoolIdsharedPref(this@AdminEnterCommentsActivity).toString().toInt()
            val students=studentRepository.getSchoolStudents(schoolId)
            runOnUiThread {
                studentAdapter.updateData(students)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentStudentListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recyclerViewStudents.layoutManager = LinearLayoutManager(this)
         // The adapter starts empty so the RecyclerView can be attached at once; updateData
         // replaces its contents when the query returns.
         studentAdapter = StudentAdapter(emptyList())
        binding.recyclerViewStudents.adapter = studentAdapter
        val studentDao: StudentDao = AppDatabase.getDatabase(this).studentDao()
         studentRepository = StudentRepository(studentDao)
        lifecycleScope.launch {
            val schoolId=TokenManager.getSchoolIdsharedPref(this@AdminEnterCommentsActivity).toString().toInt()
            val students=studentRepository.getSchoolStudents(schoolId)
            runOnUiThread {
                studentAdapter.updateData(students)
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            // Each keystroke passes the whole current text to the filter, not just the changed
            // range.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString()
                studentAdapter.filter(query)
            }
        })
    }

}
