/*
 * Shows a teacher's attendance sheet for one class and splits today's students into undecided,
 * present and absent lists. The class name and server id both come from one fragment argument. The
 * id drives a ViewModel load, and its LiveData rebuilds three full lists from the database. Each
 * full list has a filtered twin that backs its RecyclerView adapter, and filterStudents copies
 * entries from full to filtered by the search text. Taps from any adapter go through
 * handleAttendance, which saves through the ViewModel, moves the entry between the full lists,
 * refilters and refreshes the count labels.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.teacherPanel.StudentWithTodayAttendance
import ir.melvetia.myapplication.data.repository.teacherPanel.attendanceRepository
import ir.melvetia.myapplication.factory.teacherPanel.AttendanceViewModelFactory
import ir.melvetia.myapplication.ui.teacherPanel.adapter.AttendanceAdapter
import java.util.Date
import java.util.Locale

class AttendanceFragment : Fragment() {
    
    /**
     * Created in onCreateView through AttendanceViewModelFactory, so it must not be used before
     * the view exists.
     */
    private lateinit var viewModel01: AttendanceViewModel
    private var className: String? = null
    /**
     * Holds the display name, the part of the argument before the first separator.
     * updateAttendanceCount shows it in the header.
     */
    private var classNameB: String =""
    /**
     * Kept as text. Callers convert it with toIntOrNull, so a non-numeric id acts like the "-1"
     * fallback: nothing is loaded and nothing is saved.
     */
    private var classServerId: String? = null
    private lateinit var searchText: EditText
    private lateinit var markAllPresentButton: MaterialButton
    private lateinit var recyclerViewUndecided: RecyclerView
    private lateinit var recyclerViewPresent: RecyclerView
    private lateinit var recyclerViewAbsent: RecyclerView
    
    private lateinit var adapterUndecided: AttendanceAdapter
    private lateinit var adapterPresent: AttendanceAdapter
    private lateinit var adapterAbsent: AttendanceAdapter
    
    // Full lists - complete data from database
    private var fullUndecidedStudents: MutableList<String> = mutableListOf() //undecided
    private var fullPresentStudents: MutableList<String> = mutableListOf() //present
    private var fullAbsentStudents: MutableList<String> = mutableListOf() //absent
    
    // Filtered lists - displayed in RecyclerViews
    private val undecidedStudents = mutableListOf<String>() //undecided
    private val presentStudents = mutableListOf<String>() //present
    private val absentStudents = mutableListOf<String>() //absent
    
    // All student details from the last database update
    private var allStudentsDetails: List<StudentWithTodayAttendance> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is expected as "name _____ id". For example, "Math _____ 42" splits into
        // "Math" and "42".
        className = arguments?.getString("class_name")
        
        // Parse the class name and ID
        val parts = className.toString().split("_____").map { it.trim() }.filter { it.isNotEmpty() }
        // A missing argument becomes the text "null" through toString. That gives one part, so it
        // lands in the fallback branch with id "-1".
        if (parts.size >= 2) {
            classNameB = parts[0]
            classServerId = parts[1]
        }else{
            classNameB ="نامشخص"
            classServerId ="-1"
        }
        Log.d("AttendanceFragment className",className.toString())
        Log.d("AttendanceFragment className1",classNameB)
        Log.d("AttendanceFragment serverId", "Server ID: $classServerId")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teacher_fragment_attendance, container, false)

        // Initialize ViewModel
        val dao = AppDatabase.getDatabase(requireContext()).StudentAttendanceDao()
        val repository = attendanceRepository(dao)
        val factory = AttendanceViewModelFactory(repository)
        viewModel01 = ViewModelProvider(this, factory).get(AttendanceViewModel::class.java)

        // Find views
        searchText = view.findViewById(R.id.searchEditText)
        markAllPresentButton = view.findViewById(R.id.markAllPresentButton)
        recyclerViewUndecided = view.findViewById(R.id.recyclerViewUndecided)
        recyclerViewPresent = view.findViewById(R.id.recyclerViewPresent)
        recyclerViewAbsent = view.findViewById(R.id.recyclerViewAbsent)

        // Each adapter is given one of the filtered list instances. All three report taps to the
        // same handler with the entry string and the new status.
        adapterUndecided = AttendanceAdapter(undecidedStudents, ::handleAttendance)
        recyclerViewUndecided.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewUndecided.adapter = adapterUndecided
        
        adapterPresent = AttendanceAdapter(presentStudents, ::handleAttendance)
        recyclerViewPresent.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewPresent.adapter = adapterPresent
        
        adapterAbsent = AttendanceAdapter(absentStudents, ::handleAttendance)
        recyclerViewAbsent.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewAbsent.adapter = adapterAbsent
        
        // A missing id and a non-numeric one both end up as -1, which skips the load and leaves
        // every list empty.
        val classId = classServerId?.toIntOrNull() ?: -1
        
        if (classId != -1) {
            viewModel01.loadTodayAttendance(classId.toLong())
        }
        
        // Observe changes to today's attendance - update full lists from database
        viewModel01.todayAttendance.observe(viewLifecycleOwner) { students ->
            Log.e("ListOfClassStudents",students.toString())
            // Store the complete student details
            allStudentsDetails = students
            
            // Clear existing full lists
            fullUndecidedStudents.clear()
            // Each emission is treated as the whole class for today, so the full lists are rebuilt
            // from scratch rather than merged.
            fullAbsentStudents.clear()
            fullPresentStudents.clear()
            
            // Populate full lists from database
            students.forEach { student ->
                val fullName = "${student.attendanceName ?: ""} ${student.attendanceLastName ?: ""}"
                // Entries are strings of the form "First Last _____ nationalCode _____ classId".
                // handleAttendance reads the national code back from index 1, so this layout and
                // separator must stay in step with it. Missing name parts become empty strings.
                val nationalCode = student.studentNationalCode ?: ""
                val classId = classServerId
                val formattedData = "$fullName _____ $nationalCode _____ $classId"
                val status = student.attendanceStatus
                
                // Only the exact values "absent" and "present" are recognised. A null or any other
                // status counts as undecided.
                if (status == "absent") {
                    fullAbsentStudents.add(formattedData)
                } else if (status == "present") {
                    fullPresentStudents.add(formattedData)
                } else {
                    fullUndecidedStudents.add(formattedData)
                }
            }
            
            // Apply search filter and update UI
            filterStudents(searchText.text.toString())
            
            // Update counts in UI
            updateAttendanceCount()
        }

        // Enable search functionality
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Refilters after every edit, using the final text.
                filterStudents(s?.toString() ?: "")
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Mark all present button
        markAllPresentButton.setOnClickListener {
            markAllUndecidedPresent()
        }

        return view
    }
    
    /**
     * Fills in the header and the current list sizes before the first database emission arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Update initial counts
        updateAttendanceCount()
    }
    
    /**
     * The student string is the formatted entry built by the observer, for example "A B _____ 123
     * _____ 42". In that case studentId is "123" and classId is 42.
     */
    private fun handleAttendance(student: String, status: String) {
        // Extract student ID from the data string
        val studentInfo = student.split("_____").map { it.trim() }
        // The national code must parse as a Long. If it does not, nothing is saved, but the local
        // lists below are still updated.
        val studentId = studentInfo.getOrNull(1)?.takeIf { it.toLongOrNull() != null }
        val classId = classServerId?.toIntOrNull()
        val date = Date()
        if (studentId != null && classId != null) {
            viewModel01.markAttendance(studentId, 1, classId, status, 0, null, date)
        }
        
        // Update local UI lists (for immediate feedback)
        fullUndecidedStudents.remove(student)
        fullPresentStudents.remove(student)
        fullAbsentStudents.remove(student)
        
        // Add the student to the appropriate list
        if (status == "present") {
            fullPresentStudents.add(student)
        } else if (status == "absent") {
            fullAbsentStudents.add(student)
        }
        
        // Apply search filter
        filterStudents(searchText.text.toString())
        
        // Update counts
        updateAttendanceCount()
    }
    
    /**
     * Matching is a case-insensitive substring test on the whole entry string, so a national code
     * can be searched as well as a name. Each call rebuilds all three filtered lists and hands
     * them to the adapters.
     */
    private fun filterStudents(query: String) {
        val lowercaseQuery = query.lowercase(Locale.getDefault())
        
        // Clear filtered lists
        undecidedStudents.clear()
        presentStudents.clear()
        absentStudents.clear()
        
        // An empty query copies every full list unchanged.
        if (lowercaseQuery.isEmpty()) {
            // If query is empty, use the full lists
            undecidedStudents.addAll(fullUndecidedStudents)
            presentStudents.addAll(fullPresentStudents)
            absentStudents.addAll(fullAbsentStudents)
        } else {
            // Filter based on the query
            fullUndecidedStudents.forEach { student ->
                val studentName = student.lowercase(Locale.getDefault())

                if (studentName.contains(lowercaseQuery)) {
                    undecidedStudents.add(student)
                }
            }
            
            fullPresentStudents.forEach { student ->
                val studentName = student.lowercase(Locale.getDefault())
                if (studentName.contains(lowercaseQuery)) {
                    presentStudents.add(student)
                }
            }
            
            fullAbsentStudents.forEach { student ->
                val studentName = student.lowercase(Locale.getDefault())
                if (studentName.contains(lowercaseQuery)) {
                    absentStudents.add(student)
                }
            }
        }
        
        // Update the adapters
        adapterUndecided.updateList(undecidedStudents)
        adapterPresent.updateList(presentStudents)
        adapterAbsent.updateList(absentStudents)
    }
    
    /**
     * Moves every undecided student to present one at a time, saving each one through
     * handleAttendance.
     */
    private fun markAllUndecidedPresent() {
        if (fullUndecidedStudents.isEmpty()) return
        
        // Create a copy of the undecided list to iterate through
        val studentsToMove = fullUndecidedStudents.toList()
        
        // Mark each student as present
        studentsToMove.forEach { student ->
            handleAttendance(student, "present")
        }
        
        // Update counts
        updateAttendanceCount()
    }
    
    /**
     * Counts come from the full lists, so the search filter does not change them. The null check
     * on view skips the update when the fragment has no view.
     */
    private fun updateAttendanceCount() {
        // Update the UI with counts
        view?.let { v ->
            v.findViewById<TextView>(R.id.ClassNameTextView01)?.text = classNameB
                ?: "نام کلاس نامشخص"
            v.findViewById<TextView>(R.id.presentCountTextView)?.text = 
                "حاضر: ${fullPresentStudents.size}"
            v.findViewById<TextView>(R.id.absentCountTextView)?.text = 
                "غایب: ${fullAbsentStudents.size}"
        }
    }
}
