/*
 * Exercises MainActivity's login screen against SchoolServer. setUp drops the database singleton
 * and file, starts the server and installs WorkManager's test driver. submit builds MainActivity,
 * fills in the form and clicks login, then idles the main looper until one of three things
 * happens: the activity finishes, a dialog shows, or the result text leaves its processing
 * message. Started activities are popped one at a time from the application's shadow, so each test
 * can check where a login or logout leads. It also checks the saved token, the first_launch flag
 * and the enqueued sync work. tearDown idles for a further second, logs out and clears app_prefs;
 * the role loop also calls it between logins.
 */
package ir.melvetia.myapplication.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.manager.AdminActivity
import ir.melvetia.myapplication.ui.parent.ParentMainActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentDashboardActivity
import ir.melvetia.myapplication.ui.teacherPanel.TeacherPanelActivity
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // an earlier test may have left the database singleton open on its own files
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Deleting the file after the singleton has been dropped gives each test an empty
        // database.
        app.deleteDatabase("my-database")
        SchoolServer.start()
        // Only the worker executor is made synchronous here; the task executor keeps its default.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() {
        // done never returns true, so this always idles for the full second before logging out.
        idleUntil(1_000) { false } // the token registration of a start finishes inside its own test
        TokenManager.logout(app)
        // Clearing app_prefs unsets first_launch again, so the next login of roles 2, 4 and 5
        // passes through the welcome screen.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    /**
     * Checks done between looper idles, 10 ms apart. On timeout it returns quietly, and the
     * caller's own assertions report the failure.
     */
    private fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    private fun submit(username: String, password: String): Activity {
        // setup() runs the activity through create, start and resume, so the form is on screen
        // before it is filled in.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etUsername1).setText(username)
        activity.findViewById<EditText>(R.id.etPassword1).setText(password)
        activity.findViewById<View>(R.id.btnLogin1).performClick()
        // Stops when the login moved on (the activity is finishing), asked for a second factor (a
        // dialog shows), or wrote a result other than the processing text the click shows first.
        idleUntil { activity.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true ||
            activity.findViewById<TextView>(R.id.tvResult1).text.let { it.isNotEmpty() && it != "در حال پردازش..." } }
        return activity
    }

    /**
     * Each call pops the next started intent, so two calls in a row return two different starts.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun eachRoleSignsInToItsPanelThroughTheWelcomeOnFirstLaunch() {
        val panels = mapOf(1 to AdminActivity::class.java, 2 to AdminActivity::class.java, 4 to TeacherPanelActivity::class.java,
            5 to StudentDashboardActivity::class.java, 7 to ParentMainActivity::class.java)
        // All roles run in one test; the tearDown call between them logs out and clears
        // first_launch, so each login starts from the same state.
        for ((role, panel) in panels) {
            tearDown()
            val (username, password) = SchoolServer.credentials(role)
            assertTrue(submit(username, password).isFinishing)
            var intent = started()
            // Only roles 2, 4 and 5 are expected to pass through WelcomeActivity first; roles 1
            // and 7 go straight to their panel.
            if (role in listOf(2, 4, 5)) {
                assertEquals(WelcomeActivity::class.java.name, intent.component!!.className)
                // WelcomeActivity is built with the very intent MainActivity sent.
                val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
                // The start button must have stored first_launch as false by the time the panel is
                // started.
                welcome.findViewById<View>(R.id.start_button).performClick()
                assertFalse(app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("first_launch", true))
                intent = started()
            }
            assertEquals("role $role", panel.name, intent.component!!.className)
            // For every role, the id read from the token is the login username.
            assertEquals(username, TokenManager.getTeacherIdFromToken(app))
            // Role 1 is not checked. Every other role must have at least one request enqueued
            // under its tag.
            if (role != 1) assertTrue("role $role sync", WorkManager.getInstance(app).getWorkInfosByTag(syncTag(role)).get().isNotEmpty())
        }
    }

    /**
     * Maps a role to the tag its sync chain is enqueued under; role 1 never reaches this.
     */
    private fun syncTag(role: Int) = when (role) {
        2 -> ir.melvetia.myapplication.ui.synceHelper.adminSynceHelper.ADMIN_SYNC_TAG
        4 -> ir.melvetia.myapplication.ui.synceHelper.teacherSynceHelper.TEACHER_SYNC_TAG
        5 -> ir.melvetia.myapplication.ui.synceHelper.StudentSynceHelper.STUDENT_SYNC_TAG
        else -> ir.melvetia.myapplication.ui.synceHelper.StudentSynceHelper.STUDENT_SYNC_TAG // the parent chain carries the student tag
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndAnEmptyFieldTheFormsOwn() {
        val (username, _) = SchoolServer.credentials(4)
        // A wrong password keeps the form open, and the result text shows the message the server
        // sent.
        val wrong = submit(username, "wrong")
        assertFalse(wrong.isFinishing)
        assertEquals("اطلاعات ورود یا کد دوعاملی اشتباه است", wrong.findViewById<TextView>(R.id.tvResult1).text.toString())
        // An empty password shows the form's own message instead.
        val empty = submit(username, "")
        assertEquals("لطفاً نام کاربری و رمز عبور را وارد کنید.", empty.findViewById<TextView>(R.id.tvResult1).text.toString())
        // Neither attempt left a saved token.
        assertNull(TokenManager.getToken(app))
    }

    @Test
    fun theSecondFactorDialogTakesTheCodeAndOpensThePanel() {
        // Setting first_launch to false skips the welcome screen, so the next started activity is
        // the panel itself.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("first_launch", false).commit()
        val (username, password) = SchoolServer.credentials(2, secondFactor = true)
        val activity = submit(username, password)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val container = dialog.findViewById<android.widget.FrameLayout>(android.R.id.custom)
        // Walks the view tree depth first and returns the first EditText found, because the code
        // field sits somewhere inside the dialog's views.
        fun codeField(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { codeField(g.getChildAt(it)) } }
        codeField(dialog.window!!.decorView)!!.setText(SchoolServer.tfaCode(2))
        // The positive button sends the code; the login then finishes MainActivity and starts
        // AdminActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
        assertEquals(AdminActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun aSavedUnexpiredTokenSkipsTheForm() {
        // Logs in through the view model, so a valid token is saved before MainActivity is ever
        // built.
        SchoolServer.loginAs(5)
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("first_launch", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With a saved, unexpired token, MainActivity finishes during setup without waiting on the
        // form.
        assertTrue(activity.isFinishing)
        assertEquals(StudentDashboardActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun theRoleTilesExplainEachRole() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.llParent).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("نقش: اولیا", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun thePushTokenIsKeptUnderTheUser() {
        val username = SchoolServer.credentials(4).first
        SchoolServer.loginAs(4)
        assertTrue(Robolectric.buildActivity(MainActivity::class.java).setup().get().isFinishing)
        val dao = AppDatabase.getDatabase(app).NotificationTokenDao()
        // The device token is read here so that the stored row can be looked up by it.
        val deviceToken = com.google.firebase.messaging.FirebaseMessaging.getInstance().token.result
        // The token row is written after the start, so the test idles until it exists.
        idleUntil { runBlocking { dao.getByDeviceToken(deviceToken) } != null }
        assertEquals(username, runBlocking { dao.getByDeviceToken(deviceToken) }?.userId)
    }

    @Test
    fun logOutFromEachPanelShowsTheFormAndTheTokenIsGone() {
        // Role 7 logs out from its profile screen rather than from an options menu, so that screen
        // is the one built for it.
        val panels = listOf(2 to AdminActivity::class.java, 4 to TeacherPanelActivity::class.java,
            5 to StudentDashboardActivity::class.java, 7 to ir.melvetia.myapplication.ui.parent.ParentProfileActivity::class.java)
        for ((role, panel) in panels) {
            SchoolServer.loginAs(role)
            val syncTimes = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            // A sync time is planted first, so the check below can show that the logout cleared
            // it.
            syncTimes.edit().putString("ProcessSchoolForAdminUpdateTime", "2025-10-01 08:00:00").commit()
            val screen = Robolectric.buildActivity(panel).setup().get()
            if (role == 7) screen.findViewById<View>(R.id.profile_log_out_button).performClick()
            else screen.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.action_logout))
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            var next: Intent? = null
            // Other activities may also be started, so only an intent for MainActivity is kept.
            // The wait lasts until that intent has been seen and the token is gone.
            idleUntil { next = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } ?: next; next != null && TokenManager.getToken(app) == null }
            assertEquals("role $role", MainActivity::class.java.name, next?.component?.className)
            assertNull("role $role", TokenManager.getToken(app))
            // The next user's first sync asks for every row (the parent's logout keeps the local data).
            if (role != 7) assertNull("role $role", syncTimes.getString("ProcessSchoolForAdminUpdateTime", null))
            // Rebuilt with the logout's intent and with no saved token, MainActivity stays open on
            // the form.
            assertFalse("role $role", Robolectric.buildActivity(MainActivity::class.java, next).setup().get().isFinishing)
        }
    }
}
