package ir.melvetia.myapplication.ui.studentPanel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.service.DownloadService
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.synceHelper.StudentSynceHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.io.File

/**
 * The student panel as a role-5 user meets it: signed in against the server stand-in, the student sync run, then
 * StudentDashboardActivity started as MainActivity starts it, and its screens used through their views.
 */
@RunWith(AndroidJUnit4::class)
class StudentPanelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getDatabase(app)

    /** Seed students: 1360123457 is in grade 8 (secondary), 1360123456 in grade 3 (elementary). */
    private fun signInAndSync(username: String = "1360123457") {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        SchoolServer.login(username, username)
        StudentSynceHelper.enqueueSyncForStudent(app)
        waitUntil(60_000) {
            WorkManager.getInstance(app).getWorkInfosByTag(StudentSynceHelper.STUDENT_SYNC_TAG).get().all { it.state.isFinished }
        }
    }

    @Before
    fun clearDevice() {
        db.clearAllTables()
        app.getSharedPreferences("app_guides", Context.MODE_PRIVATE).edit()
            .putBoolean("dashboard_guide_seen", true).putBoolean("study_guide_seen", true).commit()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun dashboard(): StudentDashboardActivity =
        Robolectric.buildActivity(StudentDashboardActivity::class.java).setup().get()

    private fun RecyclerView.rowTexts(): List<String> = (0 until childCount).map { i ->
        texts(getChildAt(i)).joinToString(" ")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens a tile of the tools tab and starts the activity it asks for. */
    private fun openTool(dashboard: StudentDashboardActivity, title: String): Activity {
        dashboard.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        waitUntil { dashboard.findViewById<RecyclerView>(R.id.toolsRecyclerView)?.childCount == 6 }
        val tools = dashboard.findViewById<RecyclerView>(R.id.toolsRecyclerView)
        val index = tools.rowTexts().indexOf(title)
        tools.getChildAt(index).performClick()
        var next: Intent? = null
        waitUntil { shadowOf(dashboard).nextStartedActivity?.also { next = it } != null }
        return start(next!!)
    }

    private fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun summaryShowsWeightedAverageAbsencesAndLastRecords() {
        signInAndSync()
        val activity = dashboard()
        waitUntil { activity.supportActionBar?.title?.contains("|") == true }
        assertEquals("امیر کریمی | مدرسه نمونه فردوسی - متوسطه اول", activity.supportActionBar?.title)

        val average = activity.findViewById<TextView>(R.id.textAverageScore)
        val absences = activity.findViewById<TextView>(R.id.textAbsenceCount)
        waitUntil { average.text != "-" && absences.text != "-" }
        assertEquals("18.50", average.text.toString())
        assertEquals("1", absences.text.toString())
        val last = activity.findViewById<RecyclerView>(R.id.recyclerViewLastItems)
        waitUntil { last.childCount > 0 }
        assertTrue(last.rowTexts().any { it.contains("غیبت") })
    }
}
