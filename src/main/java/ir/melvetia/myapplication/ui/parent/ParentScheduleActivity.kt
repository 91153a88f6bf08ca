/*
 * Shows the schedule of the student selected in the session as one list split into upcoming and
 * past groups, and wires the parent bottom navigation. onCreate creates the session manager,
 * navigation and adapter before observeScheduleEvents, which needs both the stored student id and
 * the adapter. The student id is handed to the ViewModel, and its allEvents LiveData is then
 * collected as a flow while the activity is at least STARTED. Each emission is split around the
 * start of today, sorted, mapped through toScheduleEvent and pushed to the adapter as a flat list
 * of headers and events.
 */
package ir.melvetia.myapplication.ui.parent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.ScheduleEventInDb
import ir.melvetia.myapplication.data.repository.UsersRepository
import ir.melvetia.myapplication.factory.ScheduleViewModelFactory
import ir.melvetia.myapplication.ui.parent.adapter.ScheduleAdapter
import ir.melvetia.myapplication.ui.studentPanel.ElementaryStudentLinkCartActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentLinkCart
import ir.melvetia.myapplication.viewmodel.ScheduleViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class ParentScheduleActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    /**
     * Converts a database row into the adapter's ScheduleEvent. The id becomes a string and a null
     * isCompleted becomes false. The context parameter is not read.
     */
    fun ScheduleEventInDb.toScheduleEvent(eventType: EventType, context: Context): ScheduleEvent {
        // The first part of the type (before a double space) selects the icon.
        val typeKey = type.split("  ").firstOrNull()?.lowercase() ?: ""
        
        // Only the exact keys listed pick a specific icon. For example, "Exam  Final" gives the
        // key "exam" and so ic_exam. "exam Final", with a single space, keeps the whole string as
        // the key and falls through to ic_calendar.
        val iconRes = when (typeKey) {
            "homework" -> ir.melvetia.myapplication.R.drawable.ic_homework
            "exam" -> ir.melvetia.myapplication.R.drawable.ic_exam
            "تکلیف" -> ir.melvetia.myapplication.R.drawable.ic_homework
            "آزمون" -> ir.melvetia.myapplication.R.drawable.ic_exam
            "جلسه" -> ir.melvetia.myapplication.R.drawable.ic_calendar
            else -> ir.melvetia.myapplication.R.drawable.ic_calendar
        }

        return ScheduleEvent(
            id.toString(),
            eventType,
            iconRes,
            title,
            date,
            isCompleted ?: false
        )
    }

    // Repositories and ViewModel
    private val usersRepository by lazy { UsersRepository(AppDatabase.getDatabase(application).usersDao()) }

    /**
     * Lazy, so application is only read when the viewModels delegate first asks for the factory,
     * which happens in observeScheduleEvents.
     */
    private val viewModelFactory by lazy {
        ScheduleViewModelFactory(application, usersRepository)
    }
    private val viewModel: ScheduleViewModel by viewModels { viewModelFactory }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ScheduleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parent_activity_schedule)
        // Must be set before observeScheduleEvents, which reads the student id from it. Reading
        // the lateinit property earlier would throw.
        sessionManager = SessionManager(applicationContext)
        setupBottomNavigation()
        setupRecyclerView()
        observeScheduleEvents()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupBottomNavigation() {
        val bottomNavigationView: BottomNavigationView = findViewById(R.id.parent_bottom_navigation)
        // Set before the listener is attached, so marking this tab does not trigger navigation.
        bottomNavigationView.selectedItemId = R.id.parent_nav_schedule

        bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                // Home and messages finish this activity. The link-card and profile branches
                // reorder their target to the front and leave this activity in the back stack.
                R.id.parent_nav_home -> {
                    startActivity(Intent(this, ParentMainActivity::class.java))
                    finish()
                    true
                }
                R.id.parent_nav_messages -> {
                    startActivity(Intent(this, ParentMessagesActivity::class.java))
                    finish()
                    true
                }
                R.id.rabet ->{
                    val selectedStudent = sessionManager.getSelectedStudentPaie()
                    // A null or non-numeric value becomes 0. For example, "3" opens
                    // ElementaryStudentLinkCartActivity, while "7" or "abc" opens StudentLinkCart.
                    val gradeInt = selectedStudent?.toIntOrNull() ?: 0
                    val targetClass = if (gradeInt in 1..6) {
                        ElementaryStudentLinkCartActivity::class.java
                    } else {
                        StudentLinkCart::class.java
                    }
                    
                    val intent = Intent(this, targetClass)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }
                // Reselecting the current tab is accepted without starting anything.
                R.id.parent_nav_schedule -> {
                    true
                }
                R.id.parent_nav_profile -> {
                    val intent = Intent(this, ParentProfileActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }
                else -> false
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView = findViewById(R.id.schedule_recycler_view)
        // Starts empty and is filled only through updateData. A tap just shows a toast with the
        // event title.
        adapter = ScheduleAdapter(emptyList()) { event ->
            Toast.makeText(this, "Opening details for: ${event.title}", Toast.LENGTH_SHORT).show()
        }
        recyclerView.adapter = adapter
    }

    /**
     * Returns Date(0) for text that cannot be parsed. Such events therefore compare as before
     * today, land in the past group, and sort last within it.
     */
    private fun parseDate(dateString: String): Date {
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString) ?: Date(0)
        } catch (e: Exception) {
            Date(0)
        }
    }

    private fun observeScheduleEvents() {
        val studentId = sessionManager.getSelectedStudentId()
        // Returning here skips setStudentId and the collector, so the list stays empty.
        if (studentId.isNullOrEmpty()) {
            Log.e("ScheduleActivity", "Student ID is null. Cannot load schedule.")
            Toast.makeText(this, "دانش\u200cآموزی انتخاب نشده است", Toast.LENGTH_SHORT).show()
            return
        }

        // Give ViewModel the student context
        viewModel.setStudentId(studentId)

        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarts on the next start,
            // receiving the LiveData's current value again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.allEvents.asFlow().collect { dbEvents ->
                    // Treat a null list as empty
                    val safeEvents = dbEvents ?: emptyList()

                    // Midnight of today in the default time zone. An event dated today parses to
                    // that same midnight, passes the >= check, and counts as upcoming.
                    val todayStart = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.time

                    // Each date is parsed again during sorting. Upcoming events run nearest first,
                    // and past events run most recent first.
                    val (upcomingDbEvents, pastDbEvents) = safeEvents.partition {
                        parseDate(it.date) >= todayStart
                    }

                    val sortedUpcoming = upcomingDbEvents.sortedBy { parseDate(it.date) }
                    val sortedPast = pastDbEvents.sortedByDescending { parseDate(it.date) }

                    Log.d("ScheduleLog", "Upcoming: ${sortedUpcoming.size}, Past: ${sortedPast.size}")

                    val newList = mutableListOf<ScheduleListItem>()

                    val upcomingEvents = sortedUpcoming.map { it.toScheduleEvent(EventType.UPCOMING, this@ParentScheduleActivity) }
                    // A header is added only when its group has events, so an empty emission
                    // clears the list. Only the past header sets hasTimeIcon.
                    if (upcomingEvents.isNotEmpty()) {
                        newList.add(ScheduleListItem.Header("رویدادهای آتی"))
                        newList.addAll(upcomingEvents.map { ScheduleListItem.Event(it) })
                    }
                    val pastEvents = sortedPast.map { it.toScheduleEvent(EventType.PAST, this@ParentScheduleActivity) }
                    if (pastEvents.isNotEmpty()) {
                        newList.add(ScheduleListItem.Header("رویدادهای گذشته", hasTimeIcon = true))
                        newList.addAll(pastEvents.map { ScheduleListItem.Event(it) })
                    }

                    // Replaces the adapter's contents on every emission rather than merging with
                    // the previous list.
                    adapter.updateData(newList)
                }
            }
        }
    }
}
