package ir.melvetia.myapplication.ui.parent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.studentPanel.ElementaryStudentLinkCartActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentLinkCart
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The parent panel as after a role-7 login: the stand-in's parent P1360123456 with his two children, 1360123457
 * (grade 8, listed first) and 1360123456 (grade 3).
 */
@RunWith(AndroidJUnit4::class)
class ParentPanelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    private val parent = "P1360123456"
    private val amir = "1360123457"
    private val sara = "1360123456"

    @Before
    fun logInAsParent() {
        SchoolServer.loginAs(7)
        db = AppDatabase.getDatabase(app)
        runBlocking {
            val users = db.usersDao()
            users.insertUser(Users(username = parent, firstName = "علی", lastName = "کریمی", roleId = 7))
            users.insertUser(Users(username = amir, firstName = "امیر", lastName = "کریمی", roleId = 3, parents = parent, nationalCode = "0012345678", paie = 8))
            users.insertUser(Users(username = sara, firstName = "سارا", lastName = "کریمی", roleId = 3, parents = parent, nationalCode = "0012345679", paie = 3))
        }
    }

    @After
    fun logOut() {
        TokenManager.logout(app)
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun dashboardShowsTheFirstChildsScoreSubjectsGradesCommentAndExam() {
        fillAmirsRecords()
        val main = Robolectric.buildActivity(ParentMainActivity::class.java).setup().get()

        waitUntil { main.text(R.id.card_upcoming_event_details).contains("فصل سوم") }
        assertEquals("علی کریمی", main.text(R.id.parent_user_name))
        assertTrue(main.text(R.id.parent_child_info).contains("امیر"))
        assertEquals(amir, SessionManager(app).getSelectedStudentId())
        waitUntil { main.text(R.id.parent_overall_score_text) == "5%" }
        assertEquals(5, main.findViewById<ProgressBar>(R.id.parent_overall_progress_circle).progress)
        waitUntil { main.text(R.id.grade_score_1) == "87%" }
        assertEquals("میان‌ترم", main.text(R.id.grade_name_1))
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.grade_bar_2).visibility)
        waitUntil { main.text(R.id.card_grades_subject_name) == "ریاضی: 17" }
        waitUntil { main.text(R.id.txtNotificationMessage).contains("تمرین‌ها کامل بود") }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.progress_circle_n2).visibility)
    }

    @Test
    fun messagesListTheChildsRecentComments() {
        fillAmirsRecords()
        val main = Robolectric.buildActivity(ParentMainActivity::class.java).setup().get()
        waitUntil { SessionManager(app).getSelectedStudentId() == amir }

        val messages = open(main, R.id.parent_nav_messages, ParentMessagesActivity::class.java)
        val list = messages.findViewById<RecyclerView>(R.id.messages_recycler_view)
        waitUntil { list.adapter!!.itemCount == 2 }
        val rows = rowTexts(list)
        assertTrue(rows[0], rows[0].contains("تمرین‌ها کامل بود") && rows[0].contains("1405/09/19"))
        assertTrue(rows[1], rows[1].contains("دیر رسید"))
    }

    @Test
    fun scheduleSplitsUpcomingAndPastEvents() {
        fillAmirsRecords()
        val main = Robolectric.buildActivity(ParentMainActivity::class.java).setup().get()
        waitUntil { SessionManager(app).getSelectedStudentId() == amir }

        val schedule = open(main, R.id.parent_nav_schedule, ParentScheduleActivity::class.java)
        val list = schedule.findViewById<RecyclerView>(R.id.schedule_recycler_view)
        waitUntil { list.adapter!!.itemCount == 4 }
        assertEquals(listOf("رویدادهای آتی", "ریاضی\n2099-01-10", "رویدادهای گذشته", "علوم\n2020-01-10"), rowTexts(list))
    }

    @Test
    fun profileListsBothChildrenAndSwitchingShowsTheOtherChild() {
        val main = Robolectric.buildActivity(ParentMainActivity::class.java).setup().get()
        waitUntil { main.text(R.id.parent_child_info).contains("امیر") }

        val profile = open(main, R.id.parent_nav_profile, ParentProfileActivity::class.java)
        val list = profile.findViewById<RecyclerView>(R.id.children_recycler_view)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("امیر کریمی", "سارا کریمی"), rowTexts(list).map { it.substringBefore("\n") })

        rowAt(list, 1).performClick()
        waitUntil { profile.isFinishing }
        assertEquals(sara, SessionManager(app).getSelectedStudentId())
        assertEquals("3", SessionManager(app).getSelectedStudentPaie())
        val back = shadowOf(profile).nextStartedActivity
        assertEquals(ParentMainActivity::class.java.name, back.component!!.className)

        val shown = Robolectric.buildActivity(ParentMainActivity::class.java, back).setup().get()
        waitUntil { shown.text(R.id.parent_child_info).contains("سارا") }
    }

    @Test
    fun reportCardOpensForTheChildsGradeLevel() {
        SessionManager(app).saveSelectedStudentId(amir)
        SessionManager(app).saveSelectedStudentPaie("8")
        val main = Robolectric.buildActivity(ParentMainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.parent_bottom_navigation).selectedItemId = R.id.rabet
        assertEquals(StudentLinkCart::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        SessionManager(app).saveSelectedStudentPaie("3")
        main.findViewById<BottomNavigationView>(R.id.parent_bottom_navigation).selectedItemId = R.id.rabet
        val card = shadowOf(main).nextStartedActivity
        assertEquals(ElementaryStudentLinkCartActivity::class.java.name, card.component!!.className)
    }

    @Test
    fun serverAnnouncementShowsUntilItIsAcknowledged() {
        // As NotificationSyncWorker stores a new announcement.
        app.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE).edit().putInt("last_id", 3).putInt("last_notif_id", 3)
            .putString("last_title", "تعطیلی").putString("last_content", "مدرسه شنبه تعطیل است").apply()
        val controller = Robolectric.buildActivity(ParentMainActivity::class.java).setup()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().resume()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun messagesWithoutASelectedChildAskForOne() {
        Robolectric.buildActivity(ParentMessagesActivity::class.java).setup()
        assertEquals("لطفاً ابتدا یک دانش‌آموز را انتخاب کنید.", ShadowToast.getTextOfLatestToast())
    }

    /** Amir's grades, comments, exam and schedule, in the tables the dashboard's queries read. */
    private fun fillAmirsRecords() = runBlocking {
        val examId = db.examDao().insert(ExamEntity(classId = 2, type = "exam", dueDate = "2025-12-20", description = "فصل سوم",
            QuizOrExamTimeset = 1766188800L, course = 1, courseMaterial = 1, schedule = 1, student = amir))
        val sql = db.openHelper.writableDatabase
        sql.execSQL("INSERT INTO course (id, name, firstname) VALUES (1, ?, ?)", arrayOf("ریاضی", "ریاضی"))
        sql.execSQL("INSERT INTO classroom (id, name) VALUES (1, ?), (2, ?)", arrayOf("ریاضی", "علوم"))
        sql.execSQL("INSERT INTO schedule (id, name, lastName, user) VALUES (1, ?, ?, ?)", arrayOf("رضا", "احمدی", amir))
        sql.execSQL("INSERT INTO dailygrade (student, test, course, materialGrade, timeset) VALUES (?, ?, 1, 17.5, ?)", arrayOf(amir, examId, "2025-12-20 09:00:00"))
        sql.execSQL("INSERT INTO exams (class_id, type, exam_date, description, schedule, created_at, updated_at, is_synced, version, is_deleted) " +
            "SELECT class_id, type, exam_date, ?, schedule, created_at, updated_at, is_synced, version, is_deleted FROM exams WHERE id = ?", arrayOf("میان‌ترم", examId))
        sql.execSQL("UPDATE dailygrade SET test = (SELECT MAX(id) FROM exams)")
        sql.execSQL("INSERT INTO calculateGrade (student, type, score) VALUES (?, 'p', 5)", arrayOf(amir))
        sql.execSQL("INSERT INTO dailycomment (student, teacher, comment, description, timeset) VALUES (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
            arrayOf(amir, "رضا احمدی", "تمرین‌ها کامل بود", "تمرین‌ها کامل بود", "2026-12-10 10:00:00",
                amir, "رضا احمدی", "دیر رسید", "دیر رسید", "2026-12-01 08:00:00"))
        val teacher = db.usersDao().insertUser(Users(username = "100201", firstName = "رضا", lastName = "احمدی", roleId = 4))
        sql.execSQL("INSERT INTO schedule (id, name, day, user) VALUES (2, 'exam', 'exam', ?)", arrayOf(teacher))
        sql.execSQL("INSERT INTO timeslots (id, start) VALUES (1, '2099-01-10'), (2, '2020-01-10')")
        sql.execSQL("INSERT INTO dailyschedule (student, courseMaterial, timeslot, schedule) VALUES (?, 1, 1, 2), (?, 2, 2, 2)", arrayOf(amir, amir))
    }

    private fun <T : Activity> open(from: Activity, item: Int, screen: Class<T>): T {
        from.findViewById<BottomNavigationView>(R.id.parent_bottom_navigation).selectedItemId = item
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    private fun rowAt(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts of each row's TextViews, joined by new lines. */
    private fun rowTexts(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map { position ->
        texts(rowAt(list, position)).joinToString("\n")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Room answers on its own threads and LiveData on the main looper: idle the looper until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
        }
    }
}
