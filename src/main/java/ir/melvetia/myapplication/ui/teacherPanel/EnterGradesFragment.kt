/*
 * Shows a class's students with their grade for a chosen session and saves each grade edit to the
 * local database. onViewCreated reads the class id from the "class_name" argument and builds the
 * view models. If that argument parses, it loads the class's sessions into an autocomplete
 * dropdown and its students into a RecyclerView. Picking a session sets sessionID, and each
 * emission of sessionWithStudents restarts collection of the student flow, rebuilding every row
 * with its current grade, past grades and comments. The adapter reports edits back through
 * onGradeChanged, which writes an unsynced GradeEntity, while the search box filters the last
 * built list by name or family name.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.SessionWithStudentGrade
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType
import ir.melvetia.myapplication.data.entity.SimpleSession
import ir.melvetia.myapplication.data.repository.CommentRepository
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.data.repository.teacherPanel.SessionRepository
import ir.melvetia.myapplication.data.repository.teacherPanel.attendanceRepository
import ir.melvetia.myapplication.factory.CommentViewModelFactory
import ir.melvetia.myapplication.factory.teacherPanel.DaftarNomreViewModelFactory
import ir.melvetia.myapplication.factory.GradeViewModelFactory
import ir.melvetia.myapplication.factory.teacherPanel.SessionViewModelFactory
import ir.melvetia.myapplication.ui.teacherPanel.adapter.StudentGradeAdapter
import ir.melvetia.myapplication.ui.teacherPanel.models.studentsModel
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.utils.convertToPersianDate
import ir.melvetia.myapplication.viewmodel.CommentViewModel
import ir.melvetia.myapplication.viewmodel.GradeViewModel
import ir.melvetia.myapplication.viewmodel.teacherPanel.DaftarNomreViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.SessionViewModel

/**
 * Registered as the adapter's grade listener in onViewCreated, so every edit made in a row arrives
 * in onGradeChanged.
 */
class EnterGradesFragment : Fragment(), StudentGradeAdapter.OnGradeChangedListener {

    /**
     * Holds -1 until the argument is parsed, and keeps -1 when the part after the separator is not
     * a number. In that case -1 is still passed on to loadStudents and written into saved grades.
     */
    var classServerId: Long = -1
    /**
     * Assigned only when the class argument parses, at the end of that branch. The
     * student-collecting coroutine reads it.
     */
    lateinit var viewModel: DaftarNomreViewModel
    lateinit var gradeViewModel: GradeViewModel
    /**
     * Grade rows of the selected session. Each student is matched to a row by comparing studentId
     * with the student's nationalCode.
     */
    var currentSessions: List<SessionWithStudentGrade> = emptyList()

    /**
     * Assigned in onGradeChanged. ViewModelProvider with the same owner and class returns the
     * instance it already stores, so this ends up as the same object as gradeViewModel.
     */
    private lateinit var viewModeGradeViewModel: GradeViewModel


    lateinit var commentViewModel: CommentViewModel

    private lateinit var searchText: EditText

    private lateinit var recyclerView: RecyclerView

    lateinit var adapter: StudentGradeAdapter

    private lateinit var sessionInput: AutoCompleteTextView
    private lateinit var sessionViewModel: SessionViewModel

    private lateinit var addSession: ImageButton


    private lateinit var sessionAutoCompleteAdapter: ArrayAdapter<String>

    private var simpleSessionsList: List<SimpleSession> = emptyList()

    /**
     * Empty until a session is picked or a row reports a session id in onGradeChanged. It is
     * copied into every studentsModel built afterwards.
     */
    var sessionID: String = ""


    /**
     * Cleared and refilled on every emission of the session list, so it only ever holds the titles
     * currently shown in the dropdown.
     */
    private val sessionMap = HashMap<String, String>() // Maps displayed session name to its actual ID

    private lateinit var selectedSessionDateTextView: TextView

    /** لیست کامل همهٔ دانش‌آموزش بدون فیلتر */
    var originalStudentList: List<studentsModel> = emptyList()

    /**
     * Previous student collection, cancelled before a new one starts. This leaves one collector
     * rebuilding the list; otherwise older collectors would keep submitting rows built from stale
     * session data.
     */
    private var studentsJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.teacher_fragment_enter_grades, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grade and comment view models are created before the argument check, so they exist
        // whatever the argument holds. Student rows call them for past grades and comments.
        val gradeDao = AppDatabase.getDatabase(requireContext()).gradeDao()
        val repository = GradeRepository(gradeDao)

        // ایجاد ViewModel
        val factory = GradeViewModelFactory(repository)
        gradeViewModel = ViewModelProvider(this, factory)[GradeViewModel::class.java]

        val dao = AppDatabase.getDatabase(requireContext()).commentDao()
        val repositoryComment = CommentRepository(dao)
        val factoery = CommentViewModelFactory(repositoryComment)
        commentViewModel = ViewModelProvider(this, factoery)[CommentViewModel::class.java]


        searchText = view.findViewById(R.id.searchEditText)

        recyclerView = view.findViewById(R.id.studentsRecyclerView)

        addSession = view.findViewById(R.id.addSessionButton)
        sessionInput = view.findViewById<AutoCompleteTextView>(R.id.sessionAutoComplete)
        selectedSessionDateTextView = view.findViewById<TextView>(R.id.selectedSessionDateTextView)

        // پیکربندی RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())


        adapter = StudentGradeAdapter(childFragmentManager)
        /**
         * به‌عنوان listener تغییر نمره ثبت می‌کنیم
         */
        adapter.setOnGradeChangedListener (this)

        // ست‌کردن به RecyclerView
        recyclerView.adapter = adapter
        // لاجیک جستجو
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit. An empty query restores the full list.
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString().orEmpty()
                filterStudents(query)
            }
        })

        // Starts empty; the sessionsByClassId observer fills it.
        sessionAutoCompleteAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, ArrayList())
        sessionInput.setAdapter(sessionAutoCompleteAdapter)

        // With a threshold of 0 and showDropDown on focus, the whole session list appears before
        // anything is typed.
        sessionInput.threshold = 0
        sessionInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                sessionInput.showDropDown()
            }
        }


        // position indexes the adapter, which holds the suffixed titles. Looking those titles up
        // in sessionMap therefore finds the right id even when two sessions share a description.
        sessionInput.setOnItemClickListener { parent, view, position, id ->
            val selectedDescription = sessionAutoCompleteAdapter.getItem(position)

            // The lookup goes by displayed text, which is unique per session in the dropdown.
            val selectedSessionId = sessionMap[selectedDescription]

            if (selectedSessionId != null) {
                // حالا sessionID سراسری و sessionViewModel شما با استفاده از آن آپدیت می‌شوند
                sessionID = selectedSessionId
                // sessionID is set first so that student rows built after this choice carry the
                // newly picked id.
                sessionViewModel.setSessionId(sessionID)

                val selectedSession = simpleSessionsList.find { it.id == sessionID }

                if (selectedSession != null) {
                    // sessionDate in simpleSessionsList was already reformatted to yyyy/MM/dd by
                    // the sessions observer, and that text is what gets converted here.
                    val persianDate = convertToPersianDate(selectedSession.sessionDate)
                    selectedSessionDateTextView.text = "تاریخ جلسه: $persianDate"
                    selectedSessionDateTextView.visibility = View.VISIBLE
                } else {
                    selectedSessionDateTextView.visibility = View.GONE
                }


                Log.d("SessionSelection", "Selected Session ID: $selectedSessionId")
            } else {
                Log.e("SessionSelection", "Could not find ID for selected item: $selectedDescription")
                selectedSessionDateTextView.visibility = View.GONE
            }
        }

        // Expected as two parts joined by five underscores, each trimmed. For example "Math 1
        // _____ 42" gives ["Math 1", "42"] and classServerId 42. A missing argument or any other
        // part count skips all loading and only logs.
        val className = arguments?.getString("class_name")

        val parts = className?.split("_____")?.map { it.trim() }

        if (parts != null && parts.size == 2) {

            classServerId = parts[1].toLongOrNull() ?: -1
            // The adapter's setSessionId receives the class id as text here, e.g. "42".
            adapter.setSessionId(classServerId.toString())

            Log.e("SessionSelection", classServerId.toString())

            val sessionDao = AppDatabase.getDatabase(requireContext()).sessionDao()
            val sessionRepository = SessionRepository(sessionDao)

            val sessionFactory = SessionViewModelFactory(sessionRepository)
            sessionViewModel = ViewModelProvider(this, sessionFactory)[SessionViewModel::class.java]

            // Results arrive through sessionsByClassId, observed just below.
            sessionViewModel.getSessionsByClassId(classServerId.toInt())

            sessionViewModel.sessionsByClassId.observe(viewLifecycleOwner) { sessionsEntities ->

                Log.d("SessionFragment", "Fetched sessions: $sessionsEntities")

                // Define date formats (make sure they are consistent with your data source)
                val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val persianDisplayFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()) // Display date format

                // Map SessionEntity to SimpleSession for display and internal use
                simpleSessionsList = sessionsEntities.map { entity ->
                    // Parse server date strings
                    val sessionDate = serverDateFormat.parse(entity.sessionDate)
                    // updatedAt is read as epoch milliseconds or as server date text; a missing or
                    // unparsable value ends up as an empty string rather than a date.
                    val updatedAtMillis = entity.updatedAt?.toLongOrNull()
                    val updatedAtDate = updatedAtMillis?.let { Date(it) }
                        ?: entity.updatedAt?.let { runCatching { serverDateFormat.parse(it) }.getOrNull() }

                    SimpleSession(
                        id = entity.id,
                        classId = entity.classId,
                        sessionDate = persianDisplayFormat.format(sessionDate),
                        sessionType = entity.sessionType.toString(),
                        updatedAt = updatedAtDate?.let { persianDisplayFormat.format(it) } ?: "",
                        description = entity.description
                    )
                }

                // Cleared before rebuilding so titles from an earlier emission neither force extra
                // suffixes nor point to old ids.
                sessionMap.clear()


                // Extract only the 'description' (session title) from the simpleSessionsList for the autocomplete display
                val sessionTitles = simpleSessionsList.map { session ->
                    val description = session.description ?: "بدون توضیح"
                    // Keys are the displayed titles; a repeated description gets a numbered
                    // suffix so every session keeps its own key.
                    var title = description
                    // Example: three sessions described "Quiz" become "Quiz", "Quiz (2)" and "Quiz
                    // (3)". Sessions with no description share the placeholder text and are
                    // numbered the same way.
                    var n = 2
                    while (sessionMap.containsKey(title)) {
                        title = "$description ($n)"
                        n++
                    }
                    sessionMap[title] = session.id
                    title
                }


                // Replaces the dropdown contents with the titles, in the same order as
                // simpleSessionsList.
                sessionAutoCompleteAdapter.clear()
                sessionAutoCompleteAdapter.addAll(sessionTitles) // Add the extracted descriptions
                sessionAutoCompleteAdapter.notifyDataSetChanged()


            }

            // On each non-null emission the session's grade rows are stored and the student
            // collection is restarted, so rows are rebuilt against the new grades.
            sessionViewModel.sessionWithStudents.observe(viewLifecycleOwner) { session ->
                Log.d("SessionObserveOnce", "sessionWithStudents Observer فعال شد. Session: $session, Current Session ID: $sessionID")

                if (session != null) {

                    currentSessions = session


                    Log.d("SessionLogStudentsList", "جلسه: $currentSessions")

                    studentsJob?.cancel()
                    studentsJob = viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.students.collect { students ->
                            originalStudentList = students.mapIndexed { index, student ->
                                val matchingGrade = currentSessions.find { it.studentId == student.nationalCode }
                                val gradeValue = matchingGrade?.grade_value


                                // Both lookups run once per student inside the collector, so every
                                // emission costs two lookups per student.
                                val pastGradesList = gradeViewModel.getPastGradesForStudentSync(student.nationalCode, classServerId.toInt())

                                val studentCommentsList =
                                    commentViewModel.getCommentsDirectly(student.nationalCode.toLong(), classServerId.toInt())

                                // The first argument is the row number, so the first student gets
                                // 1.
                                studentsModel(
                                    index + 1,
                                    student.name ?: "",
                                    student.lastName ?: "",
                                    student.fatherName ?: "",
                                    gradeValue,
                                    student.nationalCode.toLongOrNull() ?: 0L,
                                    sessionID,
                                    pastGradesList,
                                    emptyList(),
                                    studentCommentsList,
                                    false,
                                    null,
                                    "null"
                                )
                            }
                            Log.d("eeeeeeeeee", originalStudentList.toString())

                            // Submits the unfiltered list, so any text in the search box is not
                            // reapplied until it changes again.
                            adapter.submitList(originalStudentList)
                        }
                    }
                }
            }

            val startOfDay: Date = getTodayDateOnly()

            Log.e("timeIs",startOfDay.toString())

            // The trimmed input becomes both title and description of a new QUIZ session.
            // sessionDate, updatedAt and createdAt are all set to the current time in server
            // format. Blank input still inserts a session with an empty title.
            addSession.setOnClickListener {
                val currentDateForServer = Date()

                val newSessionTitle = sessionInput.text.toString().trim()

                val sessionNameToStore = newSessionTitle

                Log.d("SessionInputParse", "Session Name: $newSessionTitle")
                val newSessionEntity = SessionEntity(
                    title = newSessionTitle,
                    description = sessionNameToStore,
                    classId = classServerId.toInt(),
                    isSynced = false,
                    deleted = false,
                    sessionType = SessionType.QUIZ,
                    // Server date format
                    sessionDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
                    updatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
                    createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                )

                sessionViewModel.insertSession(newSessionEntity)

                // After inserting, the input flashes yellow, is cleared, and the date label is
                // hidden because no session is selected any more.
                startHighlightAnimation(sessionInput)
                sessionInput.setText(null)
                selectedSessionDateTextView.visibility = View.GONE

            }

            // The attendance DAO backs DaftarNomreViewModel, whose students flow the collector
            // above reads. loadStudents starts it for this class.
            val dao = AppDatabase.getDatabase(requireContext()).StudentAttendanceDao()
            val repository = attendanceRepository(dao)

            viewModel = ViewModelProvider(this, DaftarNomreViewModelFactory(repository))[DaftarNomreViewModel::class.java]

            viewModel.loadStudents(classServerId)

        } else {
            Log.e("EnterGradesFragment", "Invalid class_name format or null")
        }
    }

    /**
     * Reads the teacher id from TokenManager and the school id from "user_prefs" key
     * "id_school_current" (-1 if absent). It then adopts the row's session id, builds an unsynced
     * GradeEntity stamped with the current time, and hands it to insertOrReplaceGrade.
     */
    override fun onGradeChanged(studentId: Long, grade: Double?, sessionId: String) {
        val teacherID = TokenManager.getTeacherIdFromToken(requireContext()) // شناسه معلم از TokenManager

        val SchoolID = TokenManager.getSchoolIdsharedPref(requireContext())


        val sharedPrefs =  requireContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // schoolId را آزادانه از SharedPreferences می‌خوانیم
        val localSchoolId =  sharedPrefs.getInt("id_school_current", -1)


        Log.d("sssssss",localSchoolId.toString())

        // Overwrites the fragment-wide sessionID with the id reported by the edited row. Rows
        // built later carry this value.
        sessionID = sessionId

        Log.d("onGradeChanged",
            "Student ID: $studentId, Grade: $grade, classId: $classServerId, sessionId: $sessionID, SchoolID: $SchoolID, teacherID: $teacherID")


        // --- شروع کد مربوط به ذخیره در دیتابیس ---

        val currentDateForServer = Date() // تاریخ فعلی (واقعی)

         // A null grade is stored as 0.0 in gradeValue and 0 in grade. date keeps only the day,
         // while createdAt and updatedAt keep the full time.
         val newGradeEntity = GradeEntity(
             schoolId = localSchoolId ?: -1, // schoolId را می‌گیرید
            teacherId = teacherID.toString(),
             studentId = studentId.toString(), // FK به Student (با فرض استفاده از شماره دانشجویی/ملی به عنوان ID)
             date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentDateForServer), // تاریخ ثبت
             gradeNumber = 0,
             gradeValue = grade ?: 0.0 , // double (اگر grade null باشد، 0.0 ذخیره می‌شود)
            classId = classServerId.toInt(),
            sessionNumber = sessionID, // FK به Session
         grade = grade?.toFloat() ?: 0f,
              serverClassId = classServerId.toInt(),
               isSynced = false, // اینجا false می‌گذاریم چون ممکن است هنوز با سرور همگام‌سازی نشده باشد.
             createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()), // زمان ایجاد (در OnCreate جدول)
             updatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()) // زمان بروزرسانی (lastUpdate در جدول)

         )

        // The database, repository and factory are rebuilt on every grade change. The provider
        // still returns the GradeViewModel already stored for this fragment.
        val database = AppDatabase.getDatabase(requireContext())
        val GradeDao = database.gradeDao()
        val repository = GradeRepository(GradeDao,)

        val factory = GradeViewModelFactory(repository)

        viewModeGradeViewModel = ViewModelProvider(this, factory)[GradeViewModel::class.java]
        Log.d("111111111111111111", newGradeEntity.toString())
        // فراخوانی تابع ذخیره در دیتابیس
         viewModeGradeViewModel.insertOrReplaceGrade(newGradeEntity)

        Log.i("onGradeChanged", "Grade saved to database for student $studentId in session $sessionID with schoolId $SchoolID.")


        Log.d("EnterGradesFragmentGradeChanged", "Student ID: $studentId, Grade: $grade, classId: $classServerId, sessionId: $sessionID, teacherID: $teacherID (SchoolID is fixed)")

    }
    /**
     * Fades the view's background from transparent to yellow over 500 ms. The end listener then
     * snaps it back to transparent, so the net effect is a brief flash. onAnimationEnd also runs
     * if the animator is cancelled.
     */
    private fun startHighlightAnimation(view: View) {
        // From transparent to yellow
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), Color.TRANSPARENT, Color.YELLOW)
        colorAnimator.duration = 500 // Animation duration (adjust as needed)

        colorAnimator.addUpdateListener { animator ->
            val animatedValue = animator.animatedValue
            view.setBackgroundColor(animatedValue as Int)
        }

        colorAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Reset to transparent after animation
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        })

        colorAnimator.start()
    }


    /**
     * تاریخ امروز با ساعت صفر.
     */
    fun getTodayDateOnly(): Date {
        // Uses the default time zone and locale. Only the hour, minute, second and millisecond
        // fields are zeroed; the date stays today's.
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }

    /**
     * Matches the query anywhere in name or family, ignoring case. It filters the last list built
     * by the student collector, so before students load every query gives an empty list.
     */
    private fun filterStudents(query: String) {
        val filtered = if (query.isEmpty()) {
            originalStudentList
        } else {
            originalStudentList.filter {
                it.name.contains(query, ignoreCase = true) ||
                        it.family.contains(query, ignoreCase = true)
            }
        }
        // به‌جای notifyDataSetChanged()
        adapter.submitList(filtered)
    }

}
