/*
 * Shows a teacher's students in a searchable list and opens a detail screen when a student is
 * tapped. onViewCreated builds a view model over the local database's teacher DAO and binds the
 * list and search field. It then starts collecting the view model's student flow and asks it to
 * load students for the teacher id read from the stored token. Each edit of the search text goes
 * to the view model, and every list the flow emits is handed to the adapter.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.teacherPanel.TeacherStudentListRepository
import ir.melvetia.myapplication.factory.teacherPanel.TeacherStudentListViewModelFactory
import ir.melvetia.myapplication.ui.teacherPanel.adapter.TeacherStudentListAdapter
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.teacherPanel.TeacherStudentListViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class TeacherStudentListFragment : Fragment() {
    private lateinit var viewModel: TeacherStudentListViewModel
    lateinit var studentAdapter: TeacherStudentListAdapter

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchEditText: EditText

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_teacher_student_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here: setupSearch and observeViewModel use viewModel, and the collector
        // uses studentAdapter. These lateinit fields must be assigned first, or accessing them
        // throws UninitializedPropertyAccessException.
        setupViewModel()
        setupViews(view)
        setupRecyclerView()
        setupSearch()
        observeViewModel()

        // A null id becomes an empty string, so a single emptiness check covers both cases; with
        // no id no load is started and only a long toast is shown.
        val teacherId = TokenManager.getTeacherIdFromToken(requireContext()) ?: ""
        Log.d("StudentListDebug", "Fragment: Got teacherId from TokenManager: '$teacherId'")

        if (teacherId.isNotEmpty()) {
            viewModel.loadStudents(teacherId)
        } else {
            Log.e("StudentListDebug", "Fragment: teacherId is empty. Cannot load students.")
            Toast.makeText(requireContext(), "شناسه معلم یافت نشد.", Toast.LENGTH_LONG).show()
        }
    }

    private fun setupViewModel() {
        val database = AppDatabase.getDatabase(requireContext())
        val repository =
            TeacherStudentListRepository(database.teacherDao())
        val factory = TeacherStudentListViewModelFactory(repository)
        // A provider scoped to this fragment returns the same view model across configuration
        // changes, so the factory builds one only the first time.
        viewModel = ViewModelProvider(this, factory).get(TeacherStudentListViewModel::class.java)
    }

    private fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.rv_students)

        searchEditText = view.findViewById(R.id.et_search_student)

    }

    private fun setupRecyclerView() {
        studentAdapter = TeacherStudentListAdapter { student ->
            val intent = Intent(requireContext(), StudentDetailActivity::class.java).apply {
                // This key string is the only link between the tapped student and what
                // StudentDetailActivity receives, so both sides must use the same text.
                putExtra("STUDENT_NATIONAL_CODE", student.nationalCode)
            }
            startActivity(intent)
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = studentAdapter

    }

    private fun setupSearch() {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every change to the field, forwarding the whole current text rather
                // than the changed range, so the view model always sees the complete query.
                viewModel.setSearchQuery(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun observeViewModel() {
        // Collection is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed and relaunched by the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels work on an older list when a newer one arrives; this block
            // does not suspend, so each list is still submitted.
            viewModel.students.collectLatest { students ->
                Log.d("StudentListDebug", "Fragment: Observer received ${students.size} students.")
                if (students.isEmpty()) {
                    Log.w("StudentListDebug", "Fragment: The student list is empty. Check DAO query and teacherId.")
                }
                studentAdapter.submitList(students)
            }
        }
    }
}
