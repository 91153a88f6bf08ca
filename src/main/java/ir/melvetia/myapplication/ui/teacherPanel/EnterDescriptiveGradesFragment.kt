/*
 * Lets a teacher pick or create a descriptive-grading session for one class, view that class's
 * students merged with the grades already stored for the session, edit them, and save the edits.
 * onViewCreated builds the three view models and looks up the views first, then parses the class
 * id from the arguments, and only with a valid argument wires the list, listeners and observers
 * and starts loading. Students arrive from one view model, sessions from another, and grade levels
 * and stored grades from a third. The unfiltered student list, the session-text-to-id map and the
 * current session id are shared state that the listeners read and replace.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.DescriptiveGradeEntity
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType
import ir.melvetia.myapplication.data.repository.teacherPanel.DescriptiveGradeRepository
import ir.melvetia.myapplication.data.repository.teacherPanel.SessionRepository
import ir.melvetia.myapplication.data.repository.teacherPanel.attendanceRepository
import ir.melvetia.myapplication.factory.teacherPanel.DaftarNomreViewModelFactory
import ir.melvetia.myapplication.factory.teacherPanel.DescriptiveGradeViewModelFactory
import ir.melvetia.myapplication.factory.teacherPanel.SessionViewModelFactory
import ir.melvetia.myapplication.ui.teacherPanel.adapter.StudentDescriptiveGradeAdapter
import ir.melvetia.myapplication.ui.teacherPanel.models.studentsModel
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.teacherPanel.DaftarNomreViewModel
import ir.melvetia.myapplication.viewmodel.teacherPanel.DescriptiveGradeViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.launch

import unnamed.SessionViewModel

class EnterDescriptiveGradesFragment : Fragment() {

    private lateinit var adapter: StudentDescriptiveGradeAdapter
    private lateinit var searchText: EditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewModel: DaftarNomreViewModel
    private lateinit var sessionViewModel: SessionViewModel
    private lateinit var addSession: ImageButton
    private lateinit var sessionInput: AutoCompleteTextView
    private lateinit var saveGradesButton: Button
    private lateinit var descriptiveGradeViewModel: DescriptiveGradeViewModel

    /**
     * Stays -1 when the id part of the argument is not numeric; it is converted to Int wherever
     * sessions, grades and the adapter need a class id.
     */
    private var classServerId: Long = -1L
    /**
     * Unfiltered base list, which the search filter always narrows from; it is replaced on every
     * student emission and again whenever a session's grades are merged in.
     */
    private var originalStudentList: List<studentsModel> = emptyList()
    private lateinit var sessionAutoCompleteAdapter: ArrayAdapter<String>
    /**
     * Stays empty until a session is picked from the dropdown or created; every saved grade is
     * stamped with it.
     */
    private var currentSessionId: String = ""

    // یک مپ برای نگهداشتن ارتباط بین متن نمایشی و ID هر جلسه
    private val sessionMap = HashMap<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.teacher_fragment_enter_descriptive_grades, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModels()
        setupViews(view)

        // بازیابی و پردازش آرگومان‌ها
        val classNameArgument = arguments?.getString("class_name")
        // The argument must hold exactly two parts separated by a run of five underscores, e.g.
        // "Math_____42" gives ["Math", "42"] and class id 42; one part or three parts fall through
        // to the error log.
        val parts = classNameArgument?.split(Regex("_{5}"))?.map { it.trim() }

        if (parts != null && parts.size == 2) {
            classServerId = parts[1].toLongOrNull() ?: -1L

            // Listeners and observers are wired only on this branch, so with a bad argument the
            // lateinit adapters are never initialised and never touched.
            setupRecyclerView()
            setupListeners()
            observeViewModels()

            viewModel.loadStudents(classServerId)
            sessionViewModel.getSessionsByClassId(classServerId.toInt())
        } else {
            Log.e("DescriptiveGrades", "Invalid class_name format or null")
        }
    }

    /**
     * Must run before setupListeners and observeViewModels, since both use these view models; all
     * three share one database instance.
     */
    private fun setupViewModels() {
        val database = AppDatabase.getDatabase(requireContext())

        val descriptiveRepoFactory = DescriptiveGradeRepository(database.descriptiveGradeDao())
        val descriptiveViewModelFactory = DescriptiveGradeViewModelFactory(descriptiveRepoFactory)
        descriptiveGradeViewModel = ViewModelProvider(this, descriptiveViewModelFactory)[DescriptiveGradeViewModel::class.java]

        val sessionRepoFactory = SessionRepository(database.sessionDao())
        val sessionViewModelFactory = SessionViewModelFactory(sessionRepoFactory)
        sessionViewModel = ViewModelProvider(this, sessionViewModelFactory)[SessionViewModel::class.java]

        val nomrehattendanceRepoFactory = attendanceRepository(database.StudentAttendanceDao())
        val nomrehViewModelFactory = DaftarNomreViewModelFactory(nomrehattendanceRepoFactory)
        viewModel = ViewModelProvider(this, nomrehViewModelFactory)[DaftarNomreViewModel::class.java]
    }

    private fun setupViews(view: View) {
        searchText = view.findViewById(R.id.searchEditText)
        recyclerView = view.findViewById(R.id.studentsRecyclerView)
        addSession = view.findViewById(R.id.addSessionButton)
        sessionInput = view.findViewById(R.id.sessionAutoComplete)
        saveGradesButton = view.findViewById(R.id.saveGradesButton)

        // Both stay hidden until a session is selected or created, so saving is only reachable
        // once currentSessionId has been set.
        recyclerView.visibility = View.GONE
        saveGradesButton.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        adapter = StudentDescriptiveGradeAdapter(childFragmentManager,classServerId.toInt())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        sessionAutoCompleteAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, mutableListOf())
        sessionInput.setAdapter(sessionAutoCompleteAdapter)
        // A threshold of 0 together with the click listener opens the full session list without
        // typing anything.
        sessionInput.threshold = 0 // برای نمایش لیست از همان ابتدا
        sessionInput.setOnClickListener {
            sessionInput.showDropDown()
        }

        sessionInput.setOnItemClickListener { _, _, position, _ ->
            val selectedSessionText = sessionAutoCompleteAdapter.getItem(position)
            // Only entries present in sessionMap are accepted, so a pick whose text has no
            // recorded id changes nothing.
            val sessionId = sessionMap[selectedSessionText]

            if (sessionId != null) {
                currentSessionId = sessionId
                updateStudentListWithGrades(sessionId)

                // ✅ نمایش لیست دانش‌آموزان و دکمه ذخیره با انتخاب جلسه
                recyclerView.visibility = View.VISIBLE
                saveGradesButton.visibility = View.VISIBLE
            }
        }


        addSession.setOnClickListener {
            val sessionLabel = sessionInput.text.toString().trim()

            if (sessionLabel.isNotEmpty()) {
                // The same typed text becomes both title and description, and the timestamp later
                // forms part of this session's dropdown text.
                val currentDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

                val session = SessionEntity(
                    id = UUID.randomUUID().toString(),
                    classId = classServerId.toInt(),
                    sessionDate = currentDateTime,
                    description = sessionLabel,
                    sessionType = SessionType.DESCRIPTIVE,
                    title = sessionLabel
                )

                sessionViewModel.insertSession(session)

                // ✅ پس از ایجاد، ID جلسه را برای نگهداری ذخیره کن
                currentSessionId = session.id

                // ✅ پس از ایجاد، لیست دانش‌آموزان را نمایش بده
                updateStudentListWithGrades(currentSessionId)

                // ✅ نمایش لیست و دکمه ذخیره پس از ایجاد جلسه
                recyclerView.visibility = View.VISIBLE
                saveGradesButton.visibility = View.VISIBLE

                Toast.makeText(requireContext(), "جلسه جدید '$sessionLabel' ایجاد شد.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "لطفاً نام جلسه را وارد کنید.", Toast.LENGTH_SHORT).show()
            }
        }

        saveGradesButton.setOnClickListener {
            // Copied to an immutable map before clearPendingChanges runs, so the loop and the
            // count in the toast still see every edit.
            val changes = adapter.pendingChanges.toMap()

            if (changes.isEmpty()) {
                Toast.makeText(requireContext(), "تغییری برای ذخیره وجود ندارد.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val teacherId = TokenManager.getTeacherIdFromToken(requireContext())
            // A missing or non-numeric teacher id falls back to 0, and the result is stored as a
            // string.
            val teacherIdInt = teacherId?.toIntOrNull() ?: 0

            // Each student is written separately through insertOrUpdate, keyed by the adapter's
            // student id, the class and the current session.
            changes.forEach { (studentId, gradeInfo) ->
                val gradeEntity = DescriptiveGradeEntity(
                    studentId = studentId.toString(),
                    classId = classServerId.toInt(),
                    sessionId = currentSessionId,
                    teacherId = teacherIdInt.toString(),
                    gradeLevelId = gradeInfo.gradeLevelId,
                    teacherComment = gradeInfo.comment
                )
                descriptiveGradeViewModel.insertOrUpdateDescriptiveGrade(gradeEntity)
            }

            adapter.clearPendingChanges()
            Toast.makeText(requireContext(), "${changes.size} مورد با موفقیت ذخیره شد.", Toast.LENGTH_LONG).show()
        }

        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                filterStudentList(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun observeViewModels() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.students.collect { students ->
                originalStudentList = students.mapIndexed { index, nomreModel ->
                    studentsModel(
                        id = index + 1,
                        name = nomreModel.name ?: "",
                        family = nomreModel.lastName ?: "",
                        fatherName = nomreModel.fatherName ?: "",
                        nationalCode = nomreModel.nationalCode.toLongOrNull() ?: 0L,
                        sessionID = "",
                        descriptiveGradeLevelId = null,
                        teacherComment = null
                    )
                }
                // A fresh emission resets the list with no session or grades merged, and the
                // search text is not re-applied.
                adapter.submitList(originalStudentList)
            }
        }

        sessionViewModel.sessionsByClassId.observe(viewLifecycleOwner) { sessions ->
            val sessionsToShow = sessions.map { session ->
                val displayText = session.description ?: "بدون توضیح"
                // Entries display as "description - date"; two sessions with identical text share
                // one key, so the later one's id wins. The map is never cleared, so entries from
                // earlier emissions remain.
                val fullDisplayText = "$displayText - ${session.sessionDate}"
                sessionMap[fullDisplayText] = session.id
                fullDisplayText
            }
            sessionAutoCompleteAdapter.clear()
            sessionAutoCompleteAdapter.addAll(sessionsToShow)
            sessionAutoCompleteAdapter.notifyDataSetChanged()
        }


        val database = AppDatabase.getDatabase(requireContext())
        val dao = database.descriptiveGradeDao() // از DAO استفاده کنید، نه از Repository
        viewLifecycleOwner.lifecycleScope.launch {
            // This collection only logs how many levels the DAO returns; the adapter is fed from
            // the view model observer below.
            dao.getAllGradeLevels().collect { levels ->
                Log.d("DAOCheck", "Direct DAO call received ${levels.size} levels.")
            }
        }


        descriptiveGradeViewModel.allGradeLevels.observe(viewLifecycleOwner) { levels ->
            Log.d("GradeCheck", "Observer fired! Received ${levels.size} grade levels.")
            // The adapter receives the grade-level list whenever the view model emits it.
            adapter.setGradeLevels(levels)
        }
    }

    /**
     * Reads the stored grades for the session and rewrites every student with the session id plus
     * any matching level and comment; students with no stored grade get nulls.
     */
    private fun updateStudentListWithGrades(sessionId: String) {
        descriptiveGradeViewModel.getGradesForSession(sessionId) { gradesForSession ->
            val updatedList = originalStudentList.map { student ->
                val grade = gradesForSession.find { it.studentId == student.nationalCode.toString() }
                student.copy(
                    sessionID = sessionId,
                    descriptiveGradeLevelId = grade?.gradeLevelId,
                    teacherComment = grade?.teacherComment
                )
            }
            // Stored back as the base list, so later searches filter the merged rows instead of
            // the bare student list.
            originalStudentList = updatedList
            adapter.submitList(updatedList)
        }
    }

    private fun filterStudentList(query: String) {
        // A blank query restores the whole base list; otherwise the match is a case-insensitive
        // substring check on first or last name only, so father's name and national code are not
        // searched.
        val filteredList = if (query.isBlank()) {
            originalStudentList
        } else {
            originalStudentList.filter {
                it.name.contains(query, ignoreCase = true) || it.family.contains(query, ignoreCase = true)
            }
        }
        adapter.submitList(filteredList)
    }


}
