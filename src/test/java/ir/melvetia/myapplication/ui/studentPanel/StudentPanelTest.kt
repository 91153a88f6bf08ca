/*
 * Drives the student dashboard end to end under Robolectric. Each test builds
 * StudentDashboardActivity from the intent SignedIn gives for a role-5 user, reaches a screen
 * through a tab, tool tile, tree row or menu item, and checks what that screen shows or what it
 * writes to Room, the files directory, WorkManager or toasts. The helpers chain together:
 * dashboard builds the activity, page selects a tab and waits for its fragment, openTool taps a
 * tile and starts the activity it launched, openTree expands four tree levels, and openDeck opens
 * StudyActivity on a deck. No step waits on its own. waitUntil pumps the main looper and polls
 * until a condition holds, which gives Room and coroutine work started by the screens a chance to
 * finish. The database singleton is reset after each test, and the dashboard and study guides are
 * marked as seen before each one.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.service.DownloadService
import ir.melvetia.myapplication.sync.newSync.NotificationSyncWorker
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.testing.SignedIn
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.WelcomeActivity
import ir.melvetia.myapplication.ui.manager.AdminActivity
import ir.melvetia.myapplication.ui.synceHelper.StudentSynceHelper
import ir.melvetia.myapplication.utils.LoginStatus
import ir.melvetia.myapplication.utils.TokenManager
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * The student panel as a role-5 user meets it: signed in against the server stand-in (student 1360123456, grade 3;
 * 1360123457, grade 8, where a job needs a secondary student; 1360123458 of class 4, whose local id on the phone differs from
 * its server id; 1360123459 of the elementary school), the student sync run to its end, StudentDashboardActivity
 * started as MainActivity starts it, and every screen reached from its tab, tile, tree row or menu item.
 */
@RunWith(AndroidJUnit4::class)
class StudentPanelTest {
    /**
     * The application context. It is shared by every helper for preferences, the database, the
     * files directory and the shadows of started services.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value. Each access asks AppDatabase.getDatabase again, so it
     * sees whatever instance the singleton holds at that moment, including the one opened after
     * closeDatabase has cleared it.
     */
    private val db get() = AppDatabase.getDatabase(app)

    /**
     * Runs before every test and before any activity is built. commit writes synchronously, so
     * both flags are on disk before the dashboard or StudyActivity can read them.
     */
    @Before
    fun guidesSeen() {
        app.getSharedPreferences("app_guides", Context.MODE_PRIVATE).edit()
            .putBoolean("dashboard_guide_seen", true).putBoolean("study_guide_seen", true).commit()
    }

    /**
     * Also called halfway through the last test to act as an app restart. After that call, the
     * next db access opens a new database.
     */
    @After
    fun closeDatabase() {
        // Closes the current instance before the reference to it is dropped, so its connection
        // does not outlive the test.
        db.close()
        // Uses reflection to null the private static INSTANCE field. The receiver is null because
        // the field is static, and the value is null so that getDatabase has no cached instance on
        // its next call.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Room refuses the main thread, which is the test's. */
    private fun <T> onIo(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Runs every task already due on the paused main looper, including posted UI updates and Room
     * or LiveData callbacks that have reached the main thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls a condition for up to timeoutMs. Each round idles the main looper first, so callbacks
     * posted by background work run before the check. After the deadline, check throws
     * IllegalStateException. The 20 ms sleep lets IO threads progress, so the default 10 s gives
     * roughly 500 rounds.
     */
    private fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /**
     * Collects the text of visible TextViews depth-first, in child order. A view that is GONE or
     * INVISIBLE hides its whole subtree. Buttons and EditTexts are TextViews, so their labels and
     * contents count too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Gives one string per attached child: the child's visible texts joined by spaces. Only
     * children the last layout attached are included, which is why callers lay the list out first
     * through waitForRows.
     */
    private fun RecyclerView.rows(): List<String> = (0 until childCount).map { texts(getChildAt(it)).joinToString(" ") }

    /**
     * Returns the first attached row whose joined text contains the given text. With no match,
     * indexOfFirst gives -1 and getChildAt(-1) has no view to return.
     */
    private fun RecyclerView.row(text: String): View = getChildAt(rows().indexOfFirst { it.contains(text) })

    /**
     * Robolectric does not lay out a RecyclerView at a useful size by itself. Each round therefore
     * measures it at exactly 1080 by 4000 px and lays it out, so that adapter items get bound as
     * children, until at least count children are attached.
     */
    private fun RecyclerView.waitForRows(count: Int = 1): RecyclerView = apply {
        waitUntil { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000); childCount >= count }
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * views exist and its onResume work has been queued.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Waits for the intent that from passed to startActivity, then builds that activity class with
     * the same intent so its extras reach it. nextStartedActivity removes the intent from the
     * shadow's queue, so each started activity is consumed once.
     */
    private fun <T : Activity> startNext(from: Activity): T {
        var intent: Intent? = null
        waitUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        // The caller's T must match the class in the intent. If it does not, the failure appears
        // only where the result is used as T.
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent!!.component!!.className) as Class<T>, intent!!)
    }

    /**
     * Casts to the androidx AlertDialog. The audio test reads the platform dialog directly
     * instead, because this cast does not fit that dialog.
     */
    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** The dashboard after the sign-in and the sync; the server's announcement is acknowledged unless it is the subject. */
    private fun dashboard(student: String = STUDENT, readAnnouncement: Boolean = true): StudentDashboardActivity {
        // SignedIn.asRole(5, student to student) supplies the intent that signs in this student.
        // setup() then runs the dashboard's creation and resume.
        val dashboard = Robolectric.buildActivity(StudentDashboardActivity::class.java, SignedIn.asRole(5, student to student)).setup().get()
        // Writes the largest Int as the last shown dialog id.
        // elementaryDashboardShowsTitleLatestActivitiesAndTheAnnouncement is the test that skips
        // this, and it expects the announcement dialog.
        if (readAnnouncement) app.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE).edit().putInt("last_shown_dialog_id", Int.MAX_VALUE).commit()
        return dashboard
    }

    /** The view of the dashboard's tab at this position, once its page holds a fragment of that class. */
    private fun page(dashboard: StudentDashboardActivity, position: Int, cls: Class<*>): View {
        // Tab 0 holds the summary fragment, which is the elementary or the secondary class
        // depending on the student. Tab 1 holds the tools fragment.
        dashboard.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        var view: View? = null
        // Searches the activity's fragment manager for a fragment of the requested class whose
        // view has been created. A fragment that is attached but has no view yet keeps the wait
        // going.
        waitUntil { dashboard.supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) && it.view != null }?.also { view = it.requireView() } != null }
        return view!!
    }

    /** Taps the tools tab's tile with this title and starts the screen it opens. */
    private fun <T : Activity> openTool(title: String, dashboard: StudentDashboardActivity = dashboard()): T {
        // Waits for six tiles and asserts their titles in order. Every openTool call therefore
        // also checks the tools tab's full contents.
        val tools = page(dashboard, 1, DashboardToolsFragment::class.java).findViewById<RecyclerView>(R.id.toolsRecyclerView).waitForRows(6)
        assertEquals(listOf("برنامه هفتگی", "پیام ها", "کارت رابط", "انضباطی", "امتحانات", "فلش کارت"), tools.rows())
        // Finds the tile by a substring of its joined text. The opened screen is started through
        // startNext, so T is whatever activity the tile launched.
        tools.row(title).performClick()
        return startNext(dashboard)
    }

    /** The flashcard tile's screen, with grade, subject, chapter and lesson opened by their icons. */
    private fun openTree(dashboard: StudentDashboardActivity = dashboard()): Pair<TreeSelectionActivity, RecyclerView> {
        // The flashcard tile's screen, typed as TreeSelectionActivity.
        val tree = openTool<TreeSelectionActivity>("فلش کارت", dashboard)
        val rows = tree.findViewById<RecyclerView>(R.id.tree_recyclerview).waitForRows()
        // At each level it clicks the row at index level and waits for level + 2 rows. For
        // example, level 0 clicks row 0 and needs two rows, while level 3 clicks row 3 and needs
        // five. This relies on each expanded node's first child appearing directly below it.
        repeat(4) { level -> rows.getChildAt(level).findViewById<View>(R.id.node_icon).performClick(); rows.waitForRows(level + 2) }
        return tree to rows
    }

    private fun openDeck(name: String, dashboard: StudentDashboardActivity = dashboard()): StudyActivity {
        val (tree, rows) = openTree(dashboard)
        // A deck row is clicked on its body rather than its icon, which starts StudyActivity
        // instead of expanding the row.
        rows.row(name).performClick()
        val study = startNext<StudyActivity>(tree)
        // A non-empty card counter is the sign that the deck's cards have loaded.
        waitUntil { study.findViewById<TextView>(R.id.card_counter_text).text.isNotEmpty() }
        return study
    }

    /**
     * Calls the handler directly with a RoboMenuItem that carries only the item id, so no options
     * menu has to be inflated or shown.
     */
    private fun menu(dashboard: StudentDashboardActivity, id: Int) = dashboard.onOptionsItemSelected(RoboMenuItem(id))

    @Test
    fun elementaryDashboardShowsTitleLatestActivitiesAndTheAnnouncement() {
        // Keeps the announcement unacknowledged so that its dialog can appear.
        val dashboard = dashboard(readAnnouncement = false)
        // The action bar title joins the student's name with the school name and level. It is set
        // once the sign-in data has loaded.
        waitUntil { dashboard.supportActionBar!!.title == "سارا کریمی | مدرسه نمونه فردوسی - ابتدایی" }
        val summary = page(dashboard, 0, DashboardSummaryFragmentElementary::class.java)
        val activities = summary.findViewById<RecyclerView>(R.id.recyclerViewLastItems).waitForRows()
        assertEquals(listOf("خیلی خوب علوم تجربی 2025-10-04 09:00:00"), activities.rows())
        // The announcement dialog comes after the latest activities have loaded, so the test waits
        // for it to be showing.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("کلاس‌ها از شنبه ساعت ۷:۳۰ آغاز می‌شوند."))
    }

    @Test
    fun elementarySummaryShowsAbsencesAndAverage() {
        val summary = page(dashboard(), 0, DashboardSummaryFragmentElementary::class.java)
        val average = summary.findViewById<TextView>(R.id.textAverageScore)
        val absences = summary.findViewById<TextView>(R.id.textAbsenceCount)
        // The summary shows "-" until its numbers have been computed. Waiting for both fields to
        // change avoids reading that placeholder.
        waitUntil { average.text != "-" && absences.text != "-" }
        assertEquals("0.00", average.text.toString())
        assertEquals("0", absences.text.toString())
    }

    @Test
    fun secondarySummaryOfAStudentWithoutGradesShowsAZeroAverage() {
        // The sign-in and sync from SignedIn come first, the clearing of the grade table comes
        // next, and the activity is built last. The summary therefore computes over an empty table
        // and must show 0.00 rather than stay at "-".
        val signedIn = SignedIn.asRole(5, CLASS_4 to CLASS_4)
        onIo { db.gradeDao().clear() }
        val dashboard = Robolectric.buildActivity(StudentDashboardActivity::class.java, signedIn).setup().get()
        val average = page(dashboard, 0, DashboardSummaryFragment::class.java).findViewById<TextView>(R.id.textAverageScore)
        waitUntil { average.text != "-" }
        assertEquals("0.00", average.text.toString())
    }

    @Test
    fun secondarySummaryShowsWeightedAverageAbsencesAndLastRecords() {
        val dashboard = dashboard(SECONDARY)
        waitUntil { dashboard.supportActionBar!!.title == "امیر کریمی | مدرسه نمونه فردوسی - متوسطه اول" }
        val summary = page(dashboard, 0, DashboardSummaryFragment::class.java)
        val average = summary.findViewById<TextView>(R.id.textAverageScore)
        val absences = summary.findViewById<TextView>(R.id.textAbsenceCount)
        waitUntil { average.text != "-" && absences.text != "-" }
        // An average with two decimals, 18.50 for this student's weighted grades, alongside one
        // absence.
        assertEquals("18.50", average.text.toString())
        assertEquals("1", absences.text.toString())
        val last = summary.findViewById<RecyclerView>(R.id.recyclerViewLastItems).waitForRows()
        // The single latest record is an unexcused absence, shown with its status key, label and
        // time.
        assertEquals(listOf("absent غیبت بدون اطلاع 2025-10-05 10:00:00"), last.rows())
    }

    /** Class 4 is stored on the phone under another local id than its server id, and so is the lesson of its row. */
    @Test
    fun weeklyScheduleShowsTheLessonsOfAClassWhoseLocalIdDiffers() {
        // dashboard(CLASS_4) signs in the student whose class's local id differs from its server
        // id.
        val schedule = openTool<StudentWeeklyScheduleActivity>("برنامه هفتگی", dashboard(CLASS_4))
        // The header names the signed-in student.
        assertEquals(listOf("نام: نیما", "نام خانوادگی: صادقی", "کد پرسنلی: 1360123458"),
            listOf(R.id.textViewName, R.id.textViewFamily, R.id.textViewPersonnelCode).map { schedule.findViewById<TextView>(it).text.toString() })
        // The schedule is rendered as HTML into a WebView. The test reads the last string passed
        // to loadDataWithBaseURL through the WebView's shadow.
        val webView = schedule.findViewById<WebView>(R.id.webViewGrades)
        waitUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        // Cuts Monday's row out of the HTML: the text after its day cell, up to the end of the
        // row.
        val monday = shadowOf(webView).lastLoadDataWithBaseURL.data.substringAfter("<tr><td>دوشنبه</td>").substringBefore("</tr>")
        // Splitting on "</td>" leaves a tail after the last cell, which dropLast(1) removes. Each
        // cell's link text is taken between the end of the opening anchor tag and "</a>". Six
        // periods are expected, with only the second one holding a lesson and the others showing a
        // dash.
        assertEquals(listOf("ـ", "معادله ", "ـ", "ـ", "ـ", "ـ"), monday.split("</td>").dropLast(1).map { it.substringAfter("\">").substringBefore("</a>") })
    }

    @Test
    fun reportCardShowsTheSecondaryStudentsGradesByMonth() {
        // The tile's activity class depends on the school level, so it is opened as a plain
        // Activity and its class is asserted next.
        val card = openTool<Activity>("کارت رابط", dashboard(SECONDARY))
        assertEquals(StudentLinkCart::class.java, card.javaClass)
        val webView = card.findViewById<WebView>(R.id.webViewGrades)
        waitUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data
        // The page is passed as the failure message, so a mismatch prints the whole HTML.
        assertTrue(page, page.contains("<td>ریاضی</td>") && page.contains("مهر") && page.contains("18.5"))
    }

    @Test
    fun reportCardOfAnElementarySchoolShowsDescriptiveGradesByMonth() {
        val dashboard = dashboard(ELEMENTARY_SCHOOL)
        // The school's row has local id 1 here: the lookups go by the token's school id, the server's.
        waitUntil { dashboard.supportActionBar!!.title == "مینا رضایی | دبستان شهید رجایی - ابتدایی" }
        val card = openTool<Activity>("کارت رابط", dashboard)
        // For an elementary school the same tile opens ElementaryStudentLinkCartActivity, which
        // renders into a different WebView id.
        assertEquals(ElementaryStudentLinkCartActivity::class.java, card.javaClass)
        val webView = card.findViewById<WebView>(R.id.webView001)
        waitUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data
        assertTrue(page, listOf("علوم تجربی", "مهر", "خوب", "جلسه ۱: گیاهان", "گیاهان را خوب شناخت.").all { page.contains(it) })
    }

    @Test
    fun disciplineRecordsListTheStudentsComments() {
        val records = openTool<DisciplineRecordsActivity>("انضباطی")
        val list = records.findViewById<RecyclerView>(R.id.disciplineRecyclerView).waitForRows()
        // The single record is one positive comment. Its date appears in the Persian calendar
        // together with the time.
        assertEquals(listOf("نکته مثبت مشارکت خوب در کلاس 1404/07/12 09:00:00"), list.rows())
    }

    /** Class 4 is stored on the phone under another local id than its server id. */
    @Test
    fun examsAreSplitIntoUpcomingAndPast() {
        val exams = openTool<ExamsActivity>("امتحانات", dashboard(CLASS_4))
        // This local page shadows the class helper of the same name. ViewPager2's
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which here equals the
        // position.
        fun page(position: Int): List<String> {
            exams.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
            waitUntil { exams.supportFragmentManager.findFragmentByTag("f$position")?.view != null }
            // Each page's root view is itself the RecyclerView of exams.
            return (exams.supportFragmentManager.findFragmentByTag("f$position")!!.requireView() as RecyclerView).waitForRows().rows()
        }
        // single() requires exactly one exam on each tab.
        val upcoming = page(0).single()
        // The number of days left depends on today's date, so only digits are matched. The date in
        // parentheses is the exam's stored date in the Persian calendar.
        assertTrue(upcoming, upcoming.matches(Regex("آزمون معادله درجه اول کلاس: نهم ج \\d+ روز مانده \\(1478/01/22\\)")))
        val past = page(1).single()
        assertTrue(past, past.matches(Regex("تکلیف تمرین معادله کلاس: نهم ج \\d+ روز گذشته \\(1404/08/21\\)")))
    }

    @Test
    fun flashcardTreeCountsCardsAndDownloadsADecksFiles() {
        // openTree leaves the grade, subject, chapter and lesson rows expanded, which is the state
        // the counts are read from.
        val (tree, rows) = openTree()
        // The grade's row keeps its download progress ("0%") once it has been expanded.
        assertTrue(rows.rows().toString(), rows.rows()[0].startsWith("پایه 8 (3 - 0 - 3)"))
        // The three numbers in parentheses are checked as shown on the row.
        assertTrue(rows.rows().toString(), rows.rows().any { it.startsWith("سوال و جواب (2 - 0 - 2)") })

        // The row's download area asks for confirmation first, and the positive button then starts
        // the service.
        rows.row("تمرین تستی").findViewById<View>(R.id.download_container).performClick()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Robolectric records the service start but does not run it. The intent is taken from the
        // application's shadow.
        val started = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, started.component!!.className)
        // Builds DownloadService with the captured intent, creates it, and delivers one start
        // command with flags 0 and startId 1, which does the download.
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        // The download is finished when the file table has nothing left to fetch. After that, the
        // image must exist under downloadable_files with some content.
        waitUntil { onIo { db.fileDao().getFilesToDownload() }.isEmpty() }
        assertTrue(File(app.filesDir, "downloadable_files/$IMAGE").length() > 0)
        // Finishes the tree so its activity does not stay open after the test.
        tree.finish()
    }

    @Test
    fun studyingADeckRatesCardsAndMovesTheirNextReview() {
        // One dashboard is kept because the deck is opened from it twice.
        val dashboard = dashboard()
        val study = openDeck("سوال و جواب", dashboard)
        assertEquals("کارت 1 از 2", study.findViewById<TextView>(R.id.card_counter_text).text.toString())
        // The question text contains left-to-right marks around the arithmetic, as the card text
        // stores it.
        assertEquals("حاصل \u200e-3 + 5\u200e چند است؟", study.findViewById<View>(R.id.front_card).findViewById<TextView>(R.id.card_text).text.toString())
        study.findViewById<View>(R.id.show_answer_button).performClick()
        val good = study.findViewById<TextView>(R.id.btn_good)
        // The rating buttons become enabled once the answer is shown. Their labels carry the next
        // interval.
        waitUntil { good.isEnabled }
        assertEquals("خوب\n(1 روز)", good.text.toString())
        // The time is read before the click, so the stored next review lies at least one day
        // (86,400,000 ms) after it. The upper bound of 86,500,000 ms allows 100 s between reading
        // the time and saving the rating.
        val before = System.currentTimeMillis()
        good.performClick()
        waitUntil { study.findViewById<TextView>(R.id.card_counter_text).text == "کارت 2 از 2" }
        val progress = onIo { db.studyDao().getProgressForCard(STUDENT, 1) }!!
        assertTrue(progress.nextReviewAt!!.toLong() - before in 86_000_000L..86_500_000L)
        // The new progress row has not been uploaded yet.
        assertFalse(progress.isSynced)

        study.findViewById<View>(R.id.show_answer_button).performClick()
        study.findViewById<View>(R.id.btn_again).performClick()
        // After both cards have been rated, the placeholder reports that the review is over.
        waitUntil { study.findViewById<TextView>(R.id.placeholder_text).text == "مرور تمام شد!" }
        val again = onIo { db.studyDao().getProgressForCard(STUDENT, 2) }!!
        // Again schedules the card less than 700,000 ms (under twelve minutes) after the time read
        // before the first rating.
        assertTrue(again.nextReviewAt!!.toLong() - before < 700_000L)

        // Ten minutes on, the relearned card is due again: rated good, it moves the one day its button shows.
        onIo { db.studyDao().updateUserProgress(again.copy(nextReviewAt = (System.currentTimeMillis() - 1_000L).toString())) }
        val relearn = openDeck("سوال و جواب", dashboard)
        relearn.findViewById<View>(R.id.show_answer_button).performClick()
        val goodAgain = relearn.findViewById<TextView>(R.id.btn_good)
        waitUntil { goodAgain.isEnabled }
        assertEquals("خوب\n(1 روز)", goodAgain.text.toString())
        val rated = System.currentTimeMillis()
        goodAgain.performClick()
        // The old next-review time lies in the past, so a value later than rated shows that the
        // new rating has been written.
        waitUntil { onIo { db.studyDao().getProgressForCard(STUDENT, 2) }!!.nextReviewAt!!.toLong() > rated }
        val relearned = onIo { db.studyDao().getProgressForCard(STUDENT, 2) }!!
        // Passing the stored value as the message shows it if the one-day window is missed.
        assertTrue(relearned.nextReviewAt, relearned.nextReviewAt!!.toLong() - rated in 86_000_000L..86_500_000L)
    }

    /** In the host's graphics mode (StartApp), which decodes the picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCardWithAnImageShowsTheImage() {
        // The card's picture, as the stand-in serves it, where the download leaves it.
        File(app.filesDir, "downloadable_files/$IMAGE").apply { parentFile!!.mkdirs(); writeBytes(URL(SchoolServer.start().removeSuffix("Api/") + IMAGE).readBytes()) }
        val study = openDeck("تمرین تستی")
        // The front card's image view becomes visible only when the picture has been loaded.
        assertEquals(View.VISIBLE, study.findViewById<View>(R.id.front_card).findViewById<View>(R.id.card_image).visibility)
    }

    /** Also the harmless mistake: a repeat count that is not a number is taken as 1. */
    @Test
    fun audioLoopStartsFromItsSettingsAndStops() {
        // A card with a sound, the file where the download leaves it, known to the media player.
        val sound = File(app.filesDir, "downloadable_files/flashcard/audio/q1.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        // ShadowMediaPlayer accepts only data sources that have registered info. This one gets a
        // duration of 5,000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.absolutePath), ShadowMediaPlayer.MediaInfo(5_000, 0))
        val dashboard = dashboard()
        // Points card 1's front audio at the relative path before the deck opens, so the loaded
        // card already carries the sound.
        onIo { db.flashcardDao().update(db.flashcardDao().getByServerId(1)!!.apply { frontAudioUrl = "../flashcard/audio/q1.mp3" }) }
        val study = openDeck("سوال و جواب", dashboard)

        // wakeLock is private, so reflection reads it. The lock counts as held only when it exists
        // and isHeld is true.
        val wakeLock = StudyActivity::class.java.getDeclaredField("wakeLock").apply { isAccessible = true }
        fun wakeLockHeld() = (wakeLock.get(study) as android.os.PowerManager.WakeLock?)?.isHeld == true
        study.findViewById<View>(R.id.btn_audio_start).performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog   // StudyActivity builds the platform's dialog
        dialog.findViewById<EditText>(R.id.edt_repeat)!!.setText("دو")
        dialog.findViewById<EditText>(R.id.edt_speed)!!.setText("1.5")
        // The dialog holds a repeat count that is not a number, "دو", and a speed of 1.5.
        // Confirming it saves the settings and starts the loop.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // The saved settings hold a repeat count of 1, because the text is not a number, and a
        // speed of 1.5.
        assertEquals(AudioSettings(1, 1.5f, 1f, 1f, 2), AudioPrefs.loadSettings(study))
        // Starting the loop swaps the start button for the stop button and takes the wake lock.
        assertTrue(study.isAudioStudyRunning)
        assertEquals(View.VISIBLE, study.findViewById<View>(R.id.btn_audio_stop).visibility)
        assertTrue(wakeLockHeld())

        // Stopping happens synchronously inside performClick. The state, the buttons and the wake
        // lock are checked with no idle in between.
        study.findViewById<View>(R.id.btn_audio_stop).performClick()
        assertFalse(study.isAudioStudyRunning)
        assertEquals(View.VISIBLE, study.findViewById<View>(R.id.btn_audio_start).visibility)
        assertFalse(wakeLockHeld())
        // Finishing the dashboard ends the activity that started the study screen.
        dashboard.finish()
    }

    @Test
    fun reportingACardKeepsTheReportForUpload() {
        val study = openDeck("سوال و جواب")
        // The report button adds ReportIssueSheet to the study screen's own fragment manager under
        // that tag.
        study.findViewById<View>(R.id.btn_report_issue).performClick()
        idle()
        val sheet = study.supportFragmentManager.findFragmentByTag("ReportIssueSheet") as ReportIssueSheet
        val view = sheet.requireView()
        // The answer-text chip sets the category that the stored report carries.
        view.findViewById<Chip>(R.id.chip_answer_text).performClick()
        view.findViewById<EditText>(R.id.edt_report_description).setText("پاسخ اشتباه است")
        view.findViewById<View>(R.id.btn_submit_report).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == "گزارش با موفقیت ثبت شد" }
        // single() requires exactly one unsynced report, for card 1 and the signed-in student.
        val report = onIo { db.cardFeedbackDao().getAllUnsynced() }.single()
        assertEquals(1, report.flashcardId)
        assertEquals(STUDENT, report.userId)
        assertEquals("متن پاسخ", report.category)
        assertEquals("پاسخ اشتباه است", report.description)

        // Recreated with the sheet open (a rotation), the screen comes back without the sheet.
        val again = Robolectric.buildActivity(StudyActivity::class.java, study.intent).setup()
        waitUntil { again.get().findViewById<TextView>(R.id.card_counter_text).text.isNotEmpty() }
        again.get().findViewById<View>(R.id.btn_report_issue).performClick()
        idle()
        // recreate() runs the configuration-change path. Afterwards the sheet fragment must not be
        // present in the new activity.
        again.recreate()
        idle()
        assertNull(again.get().supportFragmentManager.findFragmentByTag("ReportIssueSheet"))
    }

    @Test
    fun menuSyncsAgainAndDownloadsTheFilesAboutDownloadsAndLogoutWipesTheAccount() {
        val dashboard = dashboard()
        // An earlier sync request that was cancelled: the manual sync reports on its own chain.
        val cancelled = OneTimeWorkRequestBuilder<NotificationSyncWorker>().addTag(StudentSynceHelper.STUDENT_SYNC_TAG).setInitialDelay(1, TimeUnit.HOURS).build()
        WorkManager.getInstance(app).run { enqueue(cancelled); cancelWorkById(cancelled.id).result.get() }
        menu(dashboard, R.id.action_sync)
        // The sync and the download that follows it run on background work, so the wait allows 60
        // s. The image file being written marks the end of both.
        waitUntil(60_000) { File(app.filesDir, "downloadable_files/$IMAGE").length() > 0 }
        // The toast is read after the download has finished, and it must still be the sync's
        // success message.
        assertEquals("✅ همگام‌سازی با موفقیت انجام شد. در حال بررسی دانلود فایل‌ها...", ShadowToast.getTextOfLatestToast())

        menu(dashboard, R.id.action_about_us)
        // The about item leads to this picture being written under filesDir.
        waitUntil { File(app.filesDir, "riazi/riazi09__05009_quiz.jpg").length() > 0 }

        menu(dashboard, R.id.action_logout)
        // The positive button confirms the logout. After that, the dashboard starts MainActivity.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, startNext<Activity>(dashboard).javaClass.name)
        // Logging out removes the token, the flashcards in Room and the whole downloadable_files
        // directory.
        assertNull(TokenManager.getToken(app))
        assertNull(onIo { db.flashcardDao().getByServerId(1) })
        assertFalse(File(app.filesDir, "downloadable_files").exists())
    }

    @Test
    fun afterAStudentsLogoutAnAdminSignsInOnTheSamePhoneAndKeepsTheData() {
        // The same phone starts with a student session, which is then logged out through the
        // dashboard's menu.
        val dashboard = dashboard()
        menu(dashboard, R.id.action_logout)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Consumes the MainActivity start so that the dashboard's queue is empty. The next steps
        // start a fresh MainActivity.
        startNext<MainActivity>(dashboard)
        // Credentials for a role-2 account with a second factor. The login must succeed with the
        // code SchoolServer gives for that role.
        val (admin, password) = SchoolServer.credentials(2, secondFactor = true)
        assertTrue(SchoolServer.login(admin, password, SchoolServer.tfaCode(2)) is LoginStatus.Success)
        // A freshly started MainActivity, with the admin now logged in, goes on to
        // WelcomeActivity.
        val welcome = startNext<WelcomeActivity>(start(MainActivity::class.java))   // a new user on this phone
        // The admin's sync must finish before the start button is pressed.
        SignedIn.awaitSync()
        welcome.findViewById<View>(R.id.start_button).performClick()
        // Keeps the intent the start button produced, so that the admin panel can be started with
        // it after the database reset.
        val panel = shadowOf(welcome).nextStartedActivity
        // Drops the database singleton before AdminActivity opens, so the panel reads what was
        // kept on disk rather than the instance already in memory.
        closeDatabase()   // the app started again
        val home = start(AdminActivity::class.java, panel)
        // The admin panel's title names the school and the number 1001. It is shown only if the
        // admin's data survived the student's logout.
        waitUntil { home.supportActionBar?.title.toString().contains("آموزشگاه مدرسه نمونه فردوسی 1001") }
    }

    /**
     * Student codes used as both user and password in SignedIn.asRole, and the image path relative
     * to downloadable_files.
     */
    private companion object {
        const val STUDENT = "1360123456"
        const val SECONDARY = "1360123457"
        const val ELEMENTARY_SCHOOL = "1360123459"
        const val CLASS_4 = "1360123458"
        const val IMAGE = "flashcard/source/imgscrs/riazi10tajrobi04_061.jpg"
    }
}
