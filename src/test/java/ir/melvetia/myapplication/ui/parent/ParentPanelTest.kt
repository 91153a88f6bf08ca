/*
 * Robolectric tests of the parent panel: the dashboard, the announcement dialog, messages,
 * schedule, profile child switching and the report card. Each test starts ParentMainActivity from
 * the intent built by SignedIn.asRole(7) and reaches other screens through `open`, which taps the
 * bottom navigation and builds whatever activity was started. Data arrives asynchronously, so
 * every check on loaded content first goes through `waitUntil`, which keeps idling the main
 * looper. SessionManager holds the chosen child, and the tests read it to know which child the
 * screens should show. After each test, `signOut` logs out, closes the database and clears its
 * cached instance.
 */
package ir.melvetia.myapplication.ui.parent

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.testing.SignedIn
import ir.melvetia.myapplication.ui.studentPanel.ElementaryStudentLinkCartActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentLinkCart
import ir.melvetia.myapplication.ui.synceHelper.parentSynceHelper
import ir.melvetia.myapplication.utils.TokenManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The parent panel after the parent's login and sync: P1360123456 with his children سارا and امیر in the stand-in's seed. */
@RunWith(AndroidJUnit4::class)
class ParentPanelTest {
    /**
     * The one application context passed to TokenManager, AppDatabase and SessionManager.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Student ids as SessionManager reports them; the first is the child selected right after
     * sign-in.
     */
    private val sara = "1360123456"
    private val amir = "1360123457"

    @After
    fun signOut() {
        TokenManager.logout(app)
        AppDatabase.getDatabase(app).close()
        // The null receiver works only because INSTANCE is a static field; clearing it drops the
        // instance closed on the line above.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * setup() drives the activity through create, start and resume, so its loading has begun when
     * this returns.
     */
    private fun dashboard(): ParentMainActivity =
        Robolectric.buildActivity(ParentMainActivity::class.java, SignedIn.asRole(7)).setup().get()

    @Test
    fun dashboardShowsTheFirstChildsScoreGradesCommentAndExam() {
        val main = dashboard()

        // The event card fills later than the activity starts, so the text is awaited before its
        // first line is checked.
        waitUntil { main.text(R.id.card_upcoming_event_details).contains("نقاشی چرخه آب") }
        assertTrue(main.text(R.id.card_upcoming_event_details).startsWith("آزمون نامشخص سوم الف"))
        assertEquals("علی کریمی", main.text(R.id.parent_user_name))
        assertEquals(sara, SessionManager(app).getSelectedStudentId())
        assertTrue(main.text(R.id.parent_child_info).contains("سارا"))
        // The overall score loads separately from the event card, so it gets its own wait.
        waitUntil { main.text(R.id.parent_overall_score_text) == "100%" }
        assertEquals("جلسه ۱: آشنایی با آب: خیلی خوب", main.text(R.id.card_grades_subject_name))
        assertTrue(main.text(R.id.txtNotificationMessage).contains("مثبت  مشارکت خوب در کلاس"))
        // For the first child the first grade bar is hidden, unlike the second child, whose second
        // progress circle is visible.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.grade_bar_1).visibility)
    }

    @Test
    fun serverAnnouncementShowsUntilItIsAcknowledged() {
        // The controller is kept so the activity can be paused and resumed after the dialog is
        // acknowledged.
        val controller = Robolectric.buildActivity(ParentMainActivity::class.java, SignedIn.asRole(7)).setup()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("کلاس‌ها از شنبه ساعت ۷:۳۰ آغاز می‌شوند.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets the click's dismissal run before the lifecycle calls below.
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().resume()
        // The same dialog object after pause and resume, now not showing, means resuming neither
        // built nor reopened the announcement.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun messagesListTheChildsRecentComments() {
        val main = dashboard()
        // Waiting for the selection first makes sure the messages screen opens for the first
        // child.
        waitUntil { SessionManager(app).getSelectedStudentId() == sara }

        val list = open(main, R.id.parent_nav_messages, ParentMessagesActivity::class.java)
            .findViewById<RecyclerView>(R.id.messages_recycler_view)
        waitUntil { list.adapter!!.itemCount == 1 }
        // Each row is its visible texts joined by new lines: sender, comment and time stamp.
        assertEquals(listOf("مریم احمدی\nمشارکت خوب در کلاس\n1404/07/12 09:00:00"), rowTexts(list))
    }

    @Test
    fun scheduleSplitsUpcomingAndPastEvents() {
        val main = dashboard()
        waitUntil { SessionManager(app).getSelectedStudentId() == sara }

        val list = open(main, R.id.parent_nav_schedule, ParentScheduleActivity::class.java)
            .findViewById<RecyclerView>(R.id.schedule_recycler_view)
        // Four rows are two headers, each followed by one event, with upcoming events before past
        // ones.
        waitUntil { list.adapter!!.itemCount == 4 }
        assertEquals(listOf("رویدادهای آتی", "نقاشی چرخه آب\n2099-03-20", "رویدادهای گذشته", "پرسش کلاسی چرخه آب\n2025-11-10"), rowTexts(list))
    }

    @Test
    fun profileListsBothChildrenAndSwitchingShowsTheOtherChildsDashboard() {
        val amirsDashboard = switchToAmir(dashboard())

        waitUntil { amirsDashboard.text(R.id.grade_score_1) == "92%" }
        assertTrue(amirsDashboard.text(R.id.parent_child_info).contains("امیر"))
        assertEquals("آزمونک عددهای صحیح", amirsDashboard.text(R.id.grade_name_1))
        waitUntil { amirsDashboard.text(R.id.parent_overall_score_text) == "90%" }
        assertEquals("آزمونک عددهای صحیح: 18", amirsDashboard.text(R.id.card_grades_subject_name))
        assertTrue(amirsDashboard.text(R.id.txtNotificationMessage).contains("تنبیهی  تکلیف را نیاورده بود"))
        assertEquals(View.VISIBLE, amirsDashboard.findViewById<View>(R.id.progress_circle_n2).visibility)
    }

    @Test
    fun theChosenChildStaysChosenAfterALongStayOnTheProfileAndAfterASync() {
        // The controller is kept so this same dashboard can be stopped and later restarted around
        // the profile screen.
        val main = Robolectric.buildActivity(ParentMainActivity::class.java, SignedIn.asRole(7)).setup()
        waitUntil { main.get().text(R.id.parent_overall_score_text) == "100%" }
        val profile = open(main.get(), R.id.parent_nav_profile, ParentProfileActivity::class.java)
        main.pause().stop()
        // Six seconds of main-looper time pass while the dashboard is stopped, so delayed work on
        // either screen runs before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val list = profile.findViewById<RecyclerView>(R.id.children_recycler_view)
        waitUntil { list.adapter!!.itemCount == 2 }
        // Row 1 is the second child, following the order asserted in switchToAmir.
        rowAt(list, 1).performClick()
        waitUntil { profile.isFinishing }
        // The old dashboard is restarted rather than built from the profile's intent, so it must
        // refresh the already-shown instance.
        main.restart().resume()

        // The event-card check makes sure nothing from the first child's data is still shown.
        val showsOnlyAmir = { main.get().run { text(R.id.parent_child_info).contains("امیر") && text(R.id.parent_overall_score_text) == "90%" &&
            text(R.id.grade_score_1) == "92%" && text(R.id.card_grades_subject_name) == "آزمونک عددهای صحیح: 18" &&
            text(R.id.txtNotificationMessage).contains("تکلیف را نیاورده بود") && !text(R.id.card_upcoming_event_details).contains("چرخه آب") } }
        // Pass 0 checks the state right after returning; pass 1 checks it again after a parent
        // sync has run.
        for (sync in 0..1) {
            if (sync == 1) { parentSynceHelper.enqueueSyncForParents(app); SignedIn.awaitSync() }
            waitUntil(showsOnlyAmir)
            // Roughly a second of further idling lets late results land, so the following asserts
            // catch a selection or screen that flips back.
            repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            assertEquals(amir, SessionManager(app).getSelectedStudentId())
            assertTrue(showsOnlyAmir())
        }
    }

    @Test
    fun reportCardOpensForTheChildsGradeLevel() {
        val main = dashboard()
        // The grade level is "3" for the first child and "8" for the second, and each opens a
        // different report-card activity.
        waitUntil { SessionManager(app).getSelectedStudentPaie() == "3" }
        val sarasCard = open(main, R.id.rabet, ElementaryStudentLinkCartActivity::class.java)
        waitUntil { page(sarasCard, R.id.webView001).contains("<table") }
        val sarasPage = page(sarasCard, R.id.webView001)
        // The page itself is the failure message, so a miss prints the loaded HTML.
        assertTrue(sarasPage, listOf("<td>علوم تجربی</td>", "مهر", "خیلی خوب", "جلسه ۱: آشنایی با آب", "چرخه آب را به خوبی توضیح داد.").all { sarasPage.contains(it) })

        val amirsCard = open(switchToAmir(main), R.id.rabet, StudentLinkCart::class.java)
        waitUntil { page(amirsCard, R.id.webViewGrades).let { it.contains("<td>ریاضی</td>") && it.contains("18.5") } }
    }

    @Test
    fun choosingTheChildAlreadyShownOnlySaysSo() {
        val main = dashboard()
        waitUntil { SessionManager(app).getSelectedStudentId() == sara }
        val profile = open(main, R.id.parent_nav_profile, ParentProfileActivity::class.java)
        val list = profile.findViewById<RecyclerView>(R.id.children_recycler_view)
        waitUntil { list.adapter!!.itemCount == 2 }

        // The row is found by its text rather than its position; if the text were missing, indexOf
        // gives -1 and rowAt throws.
        rowAt(list, rowTexts(list).indexOf("سارا کریمی")).performClick()
        assertEquals("این دانش‌آموز در حال حاضر انتخاب شده است.", ShadowToast.getTextOfLatestToast())
        assertFalse(profile.isFinishing)
        // A null next started activity shows that the tap started nothing.
        assertNull(shadowOf(profile).nextStartedActivity)
    }

    /** From the dashboard to the profile, whose list holds both children; a tap on امیر goes back to a dashboard for him. */
    private fun switchToAmir(main: ParentMainActivity): ParentMainActivity {
        waitUntil { SessionManager(app).getSelectedStudentId() == sara }
        val profile = open(main, R.id.parent_nav_profile, ParentProfileActivity::class.java)
        val list = profile.findViewById<RecyclerView>(R.id.children_recycler_view)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("سارا کریمی", "امیر کریمی"), rowTexts(list))

        rowAt(list, 1).performClick()
        waitUntil { profile.isFinishing }
        assertEquals(amir, SessionManager(app).getSelectedStudentId())
        // The changed grade level is what makes the report card open StudentLinkCart for this
        // child.
        assertEquals("8", SessionManager(app).getSelectedStudentPaie())
        val back = shadowOf(profile).nextStartedActivity
        assertEquals(ParentMainActivity::class.java.name, back.component!!.className)
        // The new dashboard is built from the intent the profile started, so it shows what that
        // intent carries.
        return Robolectric.buildActivity(ParentMainActivity::class.java, back).setup().get()
    }

    private fun <T : Activity> open(from: Activity, item: Int, screen: Class<T>): T {
        // Setting the selected item fires the navigation listener as a tap would, and the
        // listener's startActivity is recorded by the shadow.
        from.findViewById<BottomNavigationView>(R.id.parent_bottom_navigation).selectedItemId = item
        // nextStartedActivity consumes the recorded intent, so each navigation must be read
        // exactly once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * Empty until loadDataWithBaseURL has been called, which lets `waitUntil` keep polling instead
     * of failing on null.
     */
    private fun page(screen: Activity, webView: Int): String = shadowOf(screen.findViewById<WebView>(webView)).lastLoadDataWithBaseURL?.data.orEmpty()

    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    private fun rowAt(list: RecyclerView, position: Int): View {
        // The list is never laid out on screen here; measuring it 1080 wide and up to 4000 tall,
        // then laying it out, binds its rows. Rows beyond that height stay unbound, and the !!
        // below throws for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts of each row's visible TextViews, joined by new lines. */
    private fun rowTexts(list: RecyclerView): List<String> =
        (0 until list.adapter!!.itemCount).map { texts(rowAt(list, it)).joinToString("\n") }

    /**
     * Walks depth first in child order; a view that is not VISIBLE is skipped together with
     * everything under it.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Room answers on its own threads and LiveData on the main looper: idle the looper until the condition holds (the first
     * test of a run also opens the database from the asset). */
    private fun waitUntil(condition: () -> Boolean) {
        // Thirty seconds of wall time, enough for the first test that opens the database.
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Checked after the condition, so a condition first met on the last pass still passes.
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline)
            // The short sleep gives Room's background threads time to post their results before
            // the next idle.
            Thread.sleep(10)
        }
    }
}
