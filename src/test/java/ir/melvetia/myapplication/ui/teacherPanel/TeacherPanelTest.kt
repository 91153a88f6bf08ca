/*
 * Drives the teacher panel under Robolectric as teacher 100200. Each test builds
 * TeacherPanelActivity from SignedIn.asRole(4), goes through home tiles, the My classes pager, a
 * class's tabs, bottom sheets and dialogs, and checks the screens, the Room tables, toasts, or
 * what SchoolServer returns after a menu sync. The navigation helpers compose: signedIn, then tile
 * or myClasses, then openClass, then page or gradeSheet. follow builds each next activity from the
 * intent the previous one already started, so it must come right after the click that starts it.
 * Waiting goes through idleUntil, which pumps the main looper and polls for up to 30 s. After each
 * test, the database singleton is dropped and the token is logged out.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.testing.SignedIn
import ir.melvetia.myapplication.ui.studentPanel.MessagesActivity
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The teacher panel as teacher 100200 meets it: signed in as the app does, with the teacher sync run against the
 * stand-in (her classes in its school: سوم الف, grade 3, descriptive grades, and نهم ج, grade 9, numeric grades; a student in each).
 */
@RunWith(AndroidJUnit4::class)
class TeacherPanelTest {
    /**
     * The application context, used for the database and TokenManager.
     */
    private val ctx: Application = ApplicationProvider.getApplicationContext()
    /**
     * Looked up on every access, so it follows the singleton after closeDatabase resets it.
     */
    private val db get() = AppDatabase.getDatabase(ctx)

    /**
     * Runs after each test and resets the state the next test's sign-in starts from.
     */
    @After
    fun closeDatabase() {
        // Closes the open instance before the static reference to it is nulled.
        db.close()
        // Reflection sets the private static INSTANCE to null, so the next getDatabase call opens
        // a new instance.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Logging out clears the token, so the next test signs in from no token.
        TokenManager.logout(ctx)
    }

    // ---- a person's steps ----

    private fun idleUntil(what: String, done: () -> Boolean) {
        // A 30 s deadline, longer than the student test's default, for syncs and screens that
        // chain several background steps.
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            // Idling before each check lets posted adapter updates and database callbacks reach
            // the views.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The label is included in the failure, so a timeout names the step that did not
            // happen.
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            // The 20 ms sleep lets IO threads progress between rounds, which makes about 1,500
            // rounds at most.
            Thread.sleep(20)
        }
    }

    /** Teacher 100200 logged in and synced; the panel MainActivity opened for her. */
    private fun signedIn(): TeacherPanelActivity = Robolectric.buildActivity(TeacherPanelActivity::class.java, SignedIn.asRole(4)).setup().get()

    /**
     * Reads the next started intent without waiting. The click before it must therefore already
     * have called startActivity, and with no start the intent is null and the call fails there.
     */
    private fun <A : Activity> follow(from: Activity, cls: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        // Asserting the class name first turns a wrong destination into a clear failure rather
        // than a crash in another activity.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Measures at 1080 px wide and at most 8000 px high, then lays out at 8000, so every row the
     * adapter has bound is attached. Each call measures again, so the result reflects adapter
     * changes the looper has already delivered.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 8000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Unlike the student test's text collector, this one ignores visibility, so hidden TextViews
     * are included. A group's children are joined with spaces, and views that are neither text nor
     * group add an empty string.
     */
    private fun View.texts(): String = when (this) {
        is TextView -> text.toString()
        is android.view.ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).texts() }
        else -> ""
    }

    /**
     * Waits until the tile list has any row, then clicks the first row whose text contains the
     * title.
     */
    private fun tile(panel: TeacherPanelActivity, title: String) {
        val menu = panel.findViewById<RecyclerView>(R.id.menuRecyclerView)
        idleUntil("the tiles") { menu.rows().isNotEmpty() }
        menu.rows().first { it.texts().contains(title) }.performClick()
    }

    /** Home -> "My classes" (mainTeacher). */
    private fun myClasses(panel: TeacherPanelActivity): mainTeacher {
        // The My classes tile starts mainTeacher, and the activity is built from that intent.
        tile(panel, "کلاس‌های من")
        return follow(panel, mainTeacher::class.java)
    }

    private fun <T : View> FragmentActivity.page(position: Int, id: Int): T {
        // The pager of the activity's tabs, shared by mainTeacher and Student_List_Activity under
        // the same id.
        val pager = findViewById<ViewPager2>(R.id.viewPager20)
        // Until the adapter is set, setting the current item has no pages to move to.
        idleUntil("page $position") { pager.adapter != null }
        // Setting currentItem creates the page's fragment. It is then found under the "f" plus
        // position tag that ViewPager2's FragmentStateAdapter gives it.
        pager.currentItem = position
        // Waits until that fragment's view contains a view with the requested id. T is taken from
        // the caller, so a wrong type fails at the caller's use.
        idleUntil("page $position's view") { supportFragmentManager.findFragmentByTag("f$position")?.view?.findViewById<T>(id) != null }
        return supportFragmentManager.findFragmentByTag("f$position")!!.requireView().findViewById(id)
    }

    /** My classes -> the card of a class -> its tabs (Student_List_Activity). */
    private fun openClass(className: String, panel: TeacherPanelActivity): Student_List_Activity {
        // Tab 0 of My classes holds a LinearLayout with one card per class.
        val classes = myClasses(panel)
        val container = classes.page<android.widget.LinearLayout>(0, R.id.schoolContainer)
        // Cards are added once the classes have loaded, so the test waits for the class name to
        // appear in the container's text.
        idleUntil("the class card") { container.texts().contains(className) }
        (0 until container.childCount).map { container.getChildAt(it) }.first { it.findViewById<TextView>(R.id.className)?.text?.contains(className) == true }.performClick()
        // Clicking a card starts Student_List_Activity for that class.
        return follow(classes, Student_List_Activity::class.java)
    }

    /** The card of a class among My classes' cards. */
    private fun card(container: android.widget.LinearLayout, className: String): View? =
        (0 until container.childCount).map { container.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.className)?.text?.startsWith(className) == true }

    /** A class's tabs -> the grade sheet, with a session typed and picked from the list; its student rows. */
    private fun gradeSheet(tabs: Student_List_Activity, sessionName: String): RecyclerView {
        // Tab 1 is the grade sheet. Typing into the field filters the session suggestions.
        val session = tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete)
        session.setText(sessionName)
        // Waits until the list holds exactly one suggestion, equal to the typed name, so that
        // position 0 is that session.
        idleUntil("the session in the list") { session.adapter?.count == 1 && session.adapter.getItem(0) == sessionName }
        // Calls the item listener directly with position 0 and null parent and view. The listener
        // must therefore pick the session by position alone.
        session.onItemClickListener.onItemClick(null, null, 0, 0L)
        // The student rows for the picked session are found on the activity, not inside the page
        // fragment.
        return tabs.findViewById(R.id.studentsRecyclerView)
    }

    /**
     * Clicks a button of the latest androidx AlertDialog, then idles so the work posted by the
     * handler runs.
     */
    private fun latestDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the block on an IO thread with the database as its receiver, so DAO calls can be
     * written without db in front. runBlocking makes the test wait for the result.
     */
    private fun <T> query(block: suspend AppDatabase.() -> T): T = runBlocking(Dispatchers.IO) { db.block() }

    /** The first student row's star -> the note sheet, saved with this text; the sheet's fragment manager idled. */
    private fun addNote(tabs: Student_List_Activity, students: RecyclerView, text: String) {
        // The star icon of the first student row opens the note sheet.
        students.rows().first().findViewById<ImageView>(R.id.rewardIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet belongs to the child fragment manager of the grade tab's fragment, which is
        // tagged f1.
        val sheet = tabs.supportFragmentManager.findFragmentByTag("f1")!!.childFragmentManager.findFragmentByTag("NoteInputBottomSheet") as BottomSheetDialogFragment
        sheet.requireView().findViewById<EditText>(R.id.noteEditText).setText(text)
        // Saving without choosing a type leaves the note's type as whatever the sheet defaults to.
        sheet.requireView().findViewById<Button>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // ---- the jobs ----

    @Test
    fun t1_homeTilesAndMyClassesWithTheirCounts() {
        // Signs in and opens My classes in one step.
        val classes = myClasses(signedIn())
        val container = classes.page<android.widget.LinearLayout>(0, R.id.schoolContainer)
        // Waits for the cards of both classes to appear.
        idleUntil("the class cards") { container.texts().contains("سوم الف") && container.texts().contains("نهم ج") }
        val card = (0 until container.childCount).map { container.getChildAt(it) }.first { it.findViewById<TextView>(R.id.className)?.text?.startsWith("سوم الف") == true }
        // The title joins the class name and its grade name.
        assertEquals("سوم الف : سوم", card.findViewById<TextView>(R.id.className).text.toString())
        // One student and one positive comment are counted for this class.
        assertEquals("1", card.findViewById<TextView>(R.id.studentCount).text.toString())
        assertEquals("1", card.findViewById<TextView>(R.id.positiveCount).text.toString())
        assertTrue(container.texts().contains("مدرسه نمونه فردوسی"))
        // The school's classes that are not this teacher's have no card.
        assertFalse(container.texts().contains("هشتم ب"))
    }

    @Test
    fun t1_theArrowFoldsTheClassCardsCounts() {
        val container = myClasses(signedIn()).page<android.widget.LinearLayout>(0, R.id.schoolContainer)
        // card returns null until the card has been added, which is what the wait checks for.
        idleUntil("the class card") { card(container, "نهم ج") != null }
        val card = card(container, "نهم ج")!!
        val arrow = card.findViewById<ImageView>(R.id.toggleStatsIcon)
        // Both icons must have drawables set before the fold is tested.
        assertTrue(arrow.drawable != null && card.findViewById<ImageView>(R.id.homeworkExamIcon).drawable != null)
        arrow.performClick()
        // After the first click the counts are no longer shown. isShown also turns false when a
        // parent is hidden.
        assertFalse(card.findViewById<TextView>(R.id.studentCount).isShown)
        arrow.performClick()
        assertTrue(card.findViewById<TextView>(R.id.studentCount).isShown)
    }

    @Test
    fun t2_attendanceIsMarkedAndKept() {
        // The panel is kept so that My classes can be opened again from it later.
        val panel = signedIn()
        val tabs = openClass("نهم ج", panel)
        val undecided = tabs.page<RecyclerView>(0, R.id.recyclerViewUndecided)
        // At first the class's single student is in the undecided list.
        idleUntil("the undecided student") { undecided.rows().singleOrNull()?.texts()?.contains("نیما") == true }
        // Marking absent moves the student out of the undecided list and updates the absent count.
        undecided.rows().single().findViewById<Button>(R.id.absentButton).performClick()
        idleUntil("the count") { tabs.findViewById<TextView>(R.id.absentCountTextView).text.toString() == "غایب: 1" }
        // The mark is stored under the student's code and class id 4.
        idleUntil("the mark saved under the student's code") { query { StudentAttendanceDao().getTodayAttendance("1360123458", 4) }?.status == "absent" }

        // Opening the class again shows the mark that was kept, and the class card counts it.
        val classes = myClasses(panel)
        // A new My classes screen reads the stored marks again.
        val container = classes.page<android.widget.LinearLayout>(0, R.id.schoolContainer)
        // Some card must first have an absentCount view. Then the card of this class must show 1.
        idleUntil("the card's absence") { container.findViewById<TextView>(R.id.absentCount) != null && (0 until container.childCount).map { container.getChildAt(it) }
            .any { it.findViewById<TextView>(R.id.className)?.text?.startsWith("نهم ج") == true && it.findViewById<TextView>(R.id.absentCount).text.toString() == "1" } }
        // Opening the class again places the student in the absent list from the stored mark.
        val absent = openClass("نهم ج", panel).page<RecyclerView>(0, R.id.recyclerViewAbsent)
        idleUntil("the kept mark") { absent.rows().any { it.texts().contains("نیما") } }
    }

    @Test
    fun t2_aSyncedMarkOfAnEarlierDayIsNotTodays() {
        // The seed's mark of سارا is of 2025-10-04: today she is still to be marked, and today's mark is a row of its own.
        val tabs = openClass("سوم الف", signedIn())
        // The synced mark from an earlier day does not count as today's, so the student is still
        // undecided.
        val undecided = tabs.page<RecyclerView>(0, R.id.recyclerViewUndecided)
        idleUntil("the undecided student") { undecided.rows().singleOrNull()?.texts()?.contains("سارا") == true }
        undecided.rows().single().findViewById<Button>(R.id.absentButton).performClick()
        // Today's absence is saved for class 1.
        idleUntil("today's mark saved") { query { StudentAttendanceDao().getTodayAttendance("1360123456", 1) }?.status == "absent" }
        // The synced record with server id 2 keeps its present status, so today's mark was written
        // as a separate row.
        assertEquals("present", query { attendanceRecordDao().getByServerId(2) }?.status)
    }

    @Test
    fun t3_aSessionIsAddedAndGradesEntered() {
        val tabs = openClass("نهم ج", signedIn())
        // The typed name becomes a new session when the add button is pressed.
        val session = tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete)
        session.setText("آزمونک فصل ۳")
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        // getSessionsByClassId returns a Flow. first() takes its current list.
        idleUntil("the new session") { query { sessionDao().getSessionsByClassId(4).first() }.any { it.description == "آزمونک فصل ۳" } }
        // The teacher types the session's name again and picks it from the list.
        session.setText("آزمونک فصل ۳")
        idleUntil("the session in the list") { session.adapter?.count == 1 && session.adapter.getItem(0) == "آزمونک فصل ۳" }
        // Picking the suggestion loads the student rows for that session.
        session.onItemClickListener.onItemClick(null, null, 0, 0L)

        val students = tabs.findViewById<RecyclerView>(R.id.studentsRecyclerView)
        idleUntil("the student") { students.rows().singleOrNull()?.texts()?.contains("نیما") == true }
        // The arrow shows the grade the sync brought, with its session.
        students.rows().single().findViewById<ImageView>(R.id.toggleScoresButton).performClick()
        // The row's inner list must show the synced grade together with its session's name.
        idleUntil("the past grade") { students.rows().single().findViewById<RecyclerView>(R.id.pastGradesRecyclerView).rows().singleOrNull()?.texts()?.contains("در جلسه فصل ۲") == true }
        val grade = students.rows().single().findViewById<EditText>(R.id.gradeEditText)
        // The grade is saved on focus loss, since the wait comes after clearFocus. Focus is
        // therefore taken, the text set, and focus cleared.
        grade.requestFocus()
        grade.setText("17.5")
        grade.clearFocus()
        // Saved under the student's code, with the signed-in teacher's id.
        idleUntil("the grade saved") { query { gradeDao().getGradesByStudent("1360123458") }.any { it.gradeValue == 17.5 && it.teacherId == "100200" } }

        // A second session under the same name is a session of its own in the list: a grade entered for each
        // stays with its own session.
        session.setText("آزمونک فصل ۳")
        // The same name is added again, and a second session with that name is expected.
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        // Two sessions now share the description, and the list must show both.
        idleUntil("the second session") { query { sessionDao().getSessionsByClassId(4).first() }.count { it.description == "آزمونک فصل ۳" } == 2 }
        // Picks the first and then the second suggestion, entering 11 and then 12.
        for ((pick, value) in listOf(0 to "11", 1 to "12")) {
            session.setText("آزمونک فصل ۳")
            idleUntil("both sessions in the list") { session.adapter?.count == 2 }
            session.onItemClickListener.onItemClick(null, null, pick, 0L)
            // The rows are rebuilt for the picked session.
            repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val entry = students.rows().single().findViewById<EditText>(R.id.gradeEditText)
            entry.requestFocus()
            entry.setText(value)
            entry.clearFocus()
            idleUntil("grade $value saved") { query { gradeDao().getGradesByStudent("1360123458") }.any { it.gradeValue == value.toDouble() } }
        }
        // The filter keeps only the three values entered here, because the synced grade also
        // belongs to this student. 17.5 is absent: the grade entered for the first-added session
        // was replaced by 11 or 12, so each value stays with its own session.
        assertEquals(setOf(11.0, 12.0), query { gradeDao().getGradesByStudent("1360123458") }.map { it.gradeValue }.filter { it in setOf(11.0, 12.0, 17.5) }.toSet())
    }

    @Test
    fun t3_theSheetShowsTheStoredGradeAndWritesOnlyAChange() {
        val tabs = openClass("نهم ج", signedIn())
        // Session "فصل ۲" already holds the synced grade.
        val students = gradeSheet(tabs, "فصل ۲")
        val grade = { students.rows().singleOrNull()?.findViewById<EditText>(R.id.gradeEditText) }
        // The stored grade appears as "16.0".
        idleUntil("the synced grade") { grade()?.text?.toString() == "16.0" }
        grade()!!.requestFocus()
        // Focus passes without any change, and the row's time must stay the synced one.
        grade()!!.clearFocus()
        // A fixed pause, because the check is that nothing is written.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // Exactly one grade row, with its synced update time, so an unchanged field writes
        // nothing.
        assertEquals(listOf("2025-10-05 10:00:00"), query { gradeDao().getGradesByStudent("1360123458") }.map { it.updatedAt })

        grade()!!.requestFocus()
        grade()!!.setText("18.5")
        grade()!!.clearFocus()
        // The list of values must be exactly [18.5], so the change updated the existing row rather
        // than adding one.
        idleUntil("the grade saved") { query { gradeDao().getGradesByStudent("1360123458") }.map { it.gradeValue } == listOf(18.5) }
        // Picking the session again rebuilds the rows from the database.
        gradeSheet(tabs, "فصل ۲")
        idleUntil("the saved grade shown when the session is picked again") { grade()?.text?.toString() == "18.5" }
        // The change of the synced grade waits for the next upload.
        assertEquals(listOf(18.5), query { gradeDao().getUnsyncedGrades() }.map { it.gradeValue })
    }

    @Test
    fun t4_descriptiveGradesOfAPrimaryClass() {
        // The panel is kept for the later trip to the student's detail and the menu sync.
        val panel = signedIn()
        val tabs = openClass("سوم الف", panel)
        val session = tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete)
        session.setText("فعالیت گیاهان")
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        val students = tabs.findViewById<RecyclerView>(R.id.studentsRecyclerView)
        // A primary class's rows show a spinner of five levels instead of a number field.
        idleUntil("the student row with levels") { students.rows().firstOrNull()?.findViewById<Spinner>(R.id.gradeSpinner)?.adapter?.count == 5 }
        assertTrue(students.rows().single().texts().contains("سارا"))
        // Selects level 2, which the saved row then carries as gradeLevelId 2.
        students.rows().single().findViewById<Spinner>(R.id.gradeSpinner).setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        // Descriptive grades are saved with the save button. The toast counts the saved rows.
        tabs.findViewById<Button>(R.id.saveGradesButton).performClick()
        assertEquals("1 مورد با موفقیت ذخیره شد.", ShadowToast.getTextOfLatestToast())
        idleUntil("the descriptive grade saved") { query { descriptiveGradeDao().getUnsyncedGrades() }.any { it.studentId == "1360123456" && it.gradeLevelId == 2 } }

        // Deleted on the student's detail before any sync, the grade still reaches the server, marked deleted.
        val classes = myClasses(panel)
        // Tab 2 of My classes lists the teacher's students.
        val list = classes.page<RecyclerView>(2, R.id.rv_students)
        idleUntil("my students") { list.rows().any { it.texts().contains("سارا") } }
        list.rows().first { it.texts().contains("سارا") }.performClick()
        val detail = follow(classes, StudentDetailActivity::class.java)
        val records = detail.findViewById<RecyclerView>(R.id.rv_student_activities)
        // Matches a descriptive-grade row but excludes the synced one by its comment, leaving the
        // grade added here.
        val added = { row: View -> row.texts().contains("نمره توصیفی") && !row.texts().contains("چرخه آب را به خوبی توضیح داد.") }
        idleUntil("the new descriptive grade") { records.rows().any(added) }
        // The row's delete button opens a confirmation, and its positive button deletes.
        records.rows().first(added).findViewById<View>(R.id.btn_delete).performClick()
        latestDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil("the grade gone") { records.rows().none(added) }
        // The menu sync uploads the change. SignedIn.awaitSync waits for it to finish.
        shadowOf(panel).clickMenuItem(R.id.action_sync)
        SignedIn.awaitSync()
        // An empty last_sync_timestamp asks for all descriptive grades.
        val served = SchoolServer.post("sync/serverToPhone/newApi/descriptiveGradeSycWorkerFromServerForTeacher.php",
            JSONObject().put("last_sync_timestamp", ""), TokenManager.getToken(ctx)!!).getJSONArray("descriptive_grades")
        // The deleted grade must be returned with deleted set to 1.
        assertTrue(served.toString(), (0 until served.length()).map { served.getJSONObject(it) }
            .any { it.optString("student_id") == "1360123456" && it.optInt("grade_level_id") == 2 && it.optInt("deleted") == 1 })
    }

    @Test
    fun t5_aNoteFromTheSheetBecomesAComment() {
        // Session "فعالیت آب" is added for the primary class.
        val tabs = openClass("سوم الف", signedIn())
        val session = tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete)
        session.setText("فعالیت آب")
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        val students = tabs.findViewById<RecyclerView>(R.id.studentsRecyclerView)
        idleUntil("the student row") { students.rows().isNotEmpty() }
        // The star opens the note sheet for the only student.
        students.rows().first().findViewById<ImageView>(R.id.rewardIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = tabs.supportFragmentManager.findFragmentByTag("f1")!!.childFragmentManager.findFragmentByTag("NoteInputBottomSheet") as BottomSheetDialogFragment
        val view = sheet.requireView()
        // The warning button sets the title from the student's name.
        view.findViewById<ImageButton>(R.id.warning_button).performClick()
        assertEquals("تذکر برای سارا کریمی", view.findViewById<TextView>(R.id.titleEditText).text.toString())
        view.findViewById<EditText>(R.id.noteEditText).setText("دیر به کلاس آمد")
        view.findViewById<Button>(R.id.saveButton).performClick()
        // The comment is stored as a warning for class 1, with the teacher's id.
        idleUntil("the comment saved") {
            query { commentDao().getCommentsByStudentAndClass(1360123456, 1) }.any { it.type == "warning" && it.description == "دیر به کلاس آمد" && it.teacherId == "100200" }
        }
    }

    @Test
    fun t5_aNoteSavedWithoutATypeIsAReward() {
        val panel = signedIn()
        val tabs = openClass("نهم ج", panel)
        // A note saved without choosing a type.
        val students = gradeSheet(tabs, "فصل ۲")
        idleUntil("the student row") { students.rows().singleOrNull()?.texts()?.contains("نیما") == true }
        addNote(tabs, students, "کار گروهی عالی")
        // Looked up by the student's code as a number and class 4.
        idleUntil("the note saved") { query { commentDao().getCommentsByStudentAndClass(1360123458, 4) }.any { it.description == "کار گروهی عالی" } }
        // The class card counts it among the rewards.
        val container = myClasses(panel).page<android.widget.LinearLayout>(0, R.id.schoolContainer)
        // The class card counts the note as a reward.
        idleUntil("the card's reward") { card(container, "نهم ج")?.findViewById<TextView>(R.id.rewardCount)?.text?.toString() == "1" }
    }

    @Test
    fun t6_gradeTableAndSessionWeights() {
        val tabs = openClass("نهم ج", signedIn())
        // Tab 2 renders the class's grade table into a WebView.
        val web = tabs.page<WebView>(2, R.id.webViewGrades)
        // The table must contain the student and the synced grade.
        idleUntil("the grade table") { shadowOf(web).lastLoadDataWithBaseURL?.data.orEmpty().let { it.contains("نیما") && it.contains("<td>16.0</td>") } }

        // The weight button starts SessionWeightsActivity.
        tabs.findViewById<View>(R.id.editWeightFactor).performClick()
        val weights = follow(tabs, SessionWeightsActivity::class.java)
        val list = weights.findViewById<RecyclerView>(R.id.recyclerViewSessionWeights)
        idleUntil("the session's weight") { list.rows().singleOrNull()?.texts()?.contains("فصل ۲") == true }
        // Weight 3 is typed for the only session.
        list.rows().single().findViewById<EditText>(R.id.edtWeight).setText("3")
        weights.findViewById<Button>(R.id.buttonSave).performClick()
        // Saved as the Float 3f on the session row.
        idleUntil("the weight saved") { query { sessionDao().getSessionsByClassId(4).first() }.single().weightFactor == 3f }
        tabs.findViewById<View>(R.id.editWeightFactor).performClick()
        val again = follow(tabs, SessionWeightsActivity::class.java).findViewById<RecyclerView>(R.id.recyclerViewSessionWeights)
        // Shown again as "3.0", because the value is formatted as a Float.
        idleUntil("the kept weight") { again.rows().singleOrNull()?.findViewById<EditText>(R.id.edtWeight)?.text?.toString() == "3.0" }
    }

    @Test
    fun t6_descriptiveReportCardOfAPrimaryClass() {
        val tabs = openClass("سوم الف", signedIn())
        val web = tabs.page<WebView>(2, R.id.webViewGrades)
        // The primary class's tab 2 shows descriptive grades by session.
        idleUntil("the report card") { shadowOf(web).lastLoadDataWithBaseURL?.data.orEmpty().let { it.contains("سارا") && it.contains("جلسه ۱: آشنایی با آب") && it.contains("خیلی خوب") } }
    }

    @Test
    fun t7_anAssignmentIsAddedAndDeleted() {
        val panel = signedIn()
        // The assignments tile starts AssignmentsActivity.
        tile(panel, "تکالیف و امتحانات")
        val assignments = follow(panel, AssignmentsActivity::class.java)
        val list = assignments.findViewById<RecyclerView>(R.id.rv_assignments)
        idleUntil("the class's exam") { list.rows().any { it.texts().contains("پرسش کلاسی چرخه آب") } }
        // The synced exam must appear exactly once, with no duplicate row.
        assertEquals(1, list.rows().count { it.texts().contains("پرسش کلاسی چرخه آب") })

        assignments.findViewById<View>(R.id.fab_add_assignment).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Index 1 of the type spinner makes the entry homework, shown as "تکلیف".
        dialog.findViewById<Spinner>(R.id.spinner_type)!!.setSelection(1)
        dialog.findViewById<EditText>(R.id.edit_due_date)!!.setText("2025-12-01")
        dialog.findViewById<EditText>(R.id.edit_description)!!.setText("تمرین صفحه ۲۰")
        latestDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The new homework must be listed with its type.
        idleUntil("the homework listed") { list.rows().any { it.texts().contains("تمرین صفحه ۲۰") && it.texts().contains("تکلیف") } }

        // Synced first, so the deletion is an edit of a row that has its server id.
        shadowOf(panel).clickMenuItem(R.id.action_sync)
        SignedIn.awaitSync()
        // No exam is left unsynced after that sync.
        assertTrue(query { examDao().getUnsyncedExams() }.isEmpty())

        // Deleting the homework asks for confirmation.
        list.rows().first { it.texts().contains("تمرین صفحه ۲۰") }.findViewById<View>(R.id.btn_delete).performClick()
        latestDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil("the homework gone") { list.rows().none { it.texts().contains("تمرین صفحه ۲۰") } }
        shadowOf(panel).clickMenuItem(R.id.action_sync)
        SignedIn.awaitSync()
        // The empty timestamp asks for all exams.
        val exams = SchoolServer.post("sync/serverToPhone/newApi/exams_api.php",
            JSONObject().put("last_sync_timestamp", ""), TokenManager.getToken(ctx)!!).getJSONArray("exams")
        val homework = (0 until exams.length()).map { exams.getJSONObject(it) }.single { it.optString("description") == "تمرین صفحه ۲۰" }
        // The deleted flag may come back as "1" or "true", and either form is accepted.
        assertTrue(homework.toString(), homework.get("deleted").toString() in setOf("1", "true"))
    }

    @Test
    fun t8_latestRecordsAreListedAndOneDeleted() {
        val classes = myClasses(signedIn())
        // Tab 1 lists the latest records.
        val list = classes.page<RecyclerView>(1, R.id.rv_latest_activities)
        // The stand-in is shared by the JVM's tests: rows that other tests synced may be listed too.
        idleUntil("the three records") { list.rows().any { it.texts().contains("مشارکت خوب در کلاس") } }
        // The texts are read before the deletion, so the count can be compared afterwards.
        val texts = list.rows().map { it.texts() }
        assertTrue(texts.toString(), texts.any { it.contains("ثبت نمره: 16.0") && it.contains("نیما صادقی - کلاس نهم ج") })
        assertTrue(texts.toString(), texts.any { it.contains("نمره توصیفی: خیلی خوب") && it.contains("سارا کریمی - کلاس سوم الف") })

        // Deletes the synced grade row.
        list.rows().first { it.texts().contains("ثبت نمره: 16.0") }.findViewById<View>(R.id.btn_delete_activity).performClick()
        latestDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Exactly one row fewer, and no row showing that grade.
        idleUntil("the grade gone") { list.rows().size == texts.size - 1 && list.rows().none { it.texts().contains("ثبت نمره: 16.0") } }
    }

    @Test
    fun t9_myStudentsAreSearchedAndOneOpened() {
        val classes = myClasses(signedIn())
        // Tab 2 lists the teacher's two students.
        val list = classes.page<RecyclerView>(2, R.id.rv_students)
        idleUntil("my two students") { list.rows().size == 2 }
        // The search field filters the list by name.
        classes.findViewById<EditText>(R.id.et_search_student).setText("نیما")
        idleUntil("the search result") { list.rows().size == 1 }
        list.rows().single().performClick()
        val detail = follow(classes, StudentDetailActivity::class.java)
        val records = detail.findViewById<RecyclerView>(R.id.rv_student_activities)
        // Exactly one numeric-grade row, showing 16.0.
        idleUntil("the student's grade") { records.rows().filter { it.texts().contains("نمره عددی") }.singleOrNull()?.texts()?.contains("نمره عددی: 16.0") == true }
    }

    @Test
    fun t12_aNoteDeletedOnTheStudentsDetailIsDeletedOnTheServerAfterTheMenusSync() {
        val panel = signedIn()
        val tabs = openClass("نهم ج", panel)
        val students = gradeSheet(tabs, "فصل ۲")
        idleUntil("the student row") { students.rows().isNotEmpty() }
        // Two notes are added from the sheet, so both are unsynced.
        addNote(tabs, students, "کار گروهی عالی")
        addNote(tabs, students, "دیر به کلاس آمد")
        // Both must be saved before one of them is deleted.
        idleUntil("both notes saved") { query { commentDao().getUnsyncedComments() }.size == 2 }

        val classes = myClasses(panel)
        val list = classes.page<RecyclerView>(2, R.id.rv_students)
        idleUntil("my students") { list.rows().any { it.texts().contains("نیما") } }
        list.rows().first { it.texts().contains("نیما") }.performClick()
        val detail = follow(classes, StudentDetailActivity::class.java)
        val records = detail.findViewById<RecyclerView>(R.id.rv_student_activities)
        idleUntil("the late note") { records.rows().any { it.texts().contains("دیر به کلاس آمد") } }
        // Deletes the second note on the student's detail screen.
        records.rows().first { it.texts().contains("دیر به کلاس آمد") }.findViewById<View>(R.id.btn_delete).performClick()
        latestDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil("the note gone") { records.rows().none { it.texts().contains("دیر به کلاس آمد") } }

        // The menu sync uploads the deletion.
        shadowOf(panel).clickMenuItem(R.id.action_sync)
        SignedIn.awaitSync()
        // The empty timestamp asks for all comments.
        val served = SchoolServer.post("sync/serverToPhone/forTeacherPanel/commentsFromServerForTeacher.php",
            JSONObject().put("last_sync_timestamp", ""), TokenManager.getToken(ctx)!!).getJSONArray("comments")
        // Keeps only this student's comments. associate maps each description to its deleted flag,
        // and a repeated description keeps its last value.
        val deleted = (0 until served.length()).map { served.getJSONObject(it) }.filter { it.optString("student_id") == "1360123458" }
            .associate { it.getString("description") to it.getInt("deleted") }
        // The kept note must come back with deleted 0 and the removed one with 1.
        assertEquals(mapOf("کار گروهی عالی" to 0, "دیر به کلاس آمد" to 1), deleted)
    }

    @Test
    fun t10_scheduleAndProfileSheet() {
        val panel = signedIn()
        // The weekly schedule tile starts TeacherScheduleActivity.
        tile(panel, "برنامه هفتگی")
        val schedule = follow(panel, TeacherScheduleActivity::class.java)
        val web = schedule.findViewById<WebView>(R.id.webViewSchedule1)
        // The table cell joins the lesson with the class name.
        idleUntil("the synced lesson in the weekly table") { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("<td>چرخه آب - سوم الف</td>") == true }
        // Class 4's lesson 4 is stored on the phone under another local id than its server id.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<td>معادله - نهم ج</td>"))

        val classes = myClasses(panel)
        // The profile button opens a bottom sheet in My classes' fragment manager.
        classes.findViewById<View>(R.id.fabProfile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one bottom sheet fragment is expected.
        val sheet = classes.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().single().requireView()
        assertTrue(sheet.texts().contains("مریم"))
        // The sheet shows the teacher's name and her id.
        assertTrue(sheet.texts().contains("100200"))
    }

    @Test
    fun t11_messagesOpenFromTheHomeTiles() {
        val panel = signedIn()
        // The messages tile opens the shared MessagesActivity.
        tile(panel, "پیام‌ها")
        val messages = follow(panel, MessagesActivity::class.java)
        val list = messages.findViewById<RecyclerView>(R.id.messagesRecyclerView)
        // The message list must show the synced message.
        idleUntil("the message") { list.rows().any { it.texts().contains("جلسه اولیا و مربیان") } }
    }

    @Test
    fun aSessionWithNoNameIsRefused() {
        val tabs = openClass("سوم الف", signedIn())
        // The stand-in is shared by the JVM's tests: sessions that other tests synced may be there too.
        val sessions = query { sessionDao().getSessionsByClassId(1).first() }.size
        // A name of only spaces counts as empty.
        tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete).setText("  ")
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        assertEquals("لطفاً نام جلسه را وارد کنید.", ShadowToast.getTextOfLatestToast())
        // With no session picked, the save button stays GONE.
        assertEquals(View.GONE, tabs.findViewById<Button>(R.id.saveGradesButton).visibility)
        // The count is unchanged, so no session was added.
        assertEquals(sessions, query { sessionDao().getSessionsByClassId(1).first() }.size)
    }
}
