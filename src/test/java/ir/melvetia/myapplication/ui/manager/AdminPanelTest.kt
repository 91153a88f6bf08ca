/*
 * Drives AdminActivity as a manager uses it, on top of the data the admin sync brought. signIn
 * calls SignedIn.asRole(2), which logs in, starts MainActivity and waits for the admin sync; it
 * then builds AdminActivity from the intent MainActivity started. signOut logs out and drops the
 * database singleton. The helpers act as a person would: tile taps a home row by its text and
 * opens what it started through next, pick chooses a dropdown entry and fires the list's click
 * listener, page waits for a resumed pager fragment, and waitUntil idles the main looper until a
 * condition holds. Tests check the screens, the Room rows behind them, and what SchoolServer
 * serves back after the menu's sync.
 */
package ir.melvetia.myapplication.ui.manager

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.testing.SignedIn
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.manager.log.StudentListFragment
import ir.melvetia.myapplication.ui.manager.student.AbsencesFragment
import ir.melvetia.myapplication.ui.manager.student.DescriptiveGradesFragment
import ir.melvetia.myapplication.ui.manager.student.DisciplineFragment
import ir.melvetia.myapplication.ui.manager.student.EditStudentProfileFragment
import ir.melvetia.myapplication.ui.manager.student.GradesFragment
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The admin panel as a role-2 user meets it: the seed's manager 9001 logged in, the admin sync run against the
 * stand-in, AdminActivity opened as MainActivity opens it; then each job through the home tiles and the screens.
 */
@RunWith(AndroidJUnit4::class)
class AdminPanelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getDatabase(app)
    /**
     * Set by signIn before each test; tile and sync always act on this instance.
     */
    private lateinit var panel: AdminActivity

    @Before
    fun signIn() {
        // asRole returns the intent MainActivity started, so the panel opens with the same extras
        // it gets after a real login.
        panel = Robolectric.buildActivity(AdminActivity::class.java, SignedIn.asRole(2)).setup().get()
    }

    @After
    fun signOut() {
        TokenManager.logout(app)
        db.close()
        // Cleared here as well, so any getDatabase after this test opens a new database instead of
        // the closed one.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    // ---- a person's steps ----

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks the condition after each idle and fails with the named step once 30 seconds have
     * passed, so a stuck screen reports what it was waiting for.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Starts the activity that [from] asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity): T {
        // Pops the next intent that this activity started; when there is none, the dereference
        // below throws and the step fails.
        val intent = shadowOf(from).nextStartedActivity
        // Builds the class named in the intent with that intent and runs it up to resumed, as the
        // system would on launch.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** Taps the home tile titled [title] and opens the screen it starts. */
    private fun <T : Activity> tile(title: String): T {
        // Clicks the first row that has a TextView whose whole text equals the title; contains is
        // checked on the row's list of texts, not inside one string.
        panel.findViewById<RecyclerView>(R.id.menuRecyclerView).rows().first { texts(it).contains(title) }.performClick()
        return next(panel)
    }

    private fun RecyclerView.rows(): List<View> {
        // Robolectric does not lay views out on its own. Measuring the list and laying it out at
        // 1000 by 4000 pixels makes the adapter bind its rows, and only rows that fit in that area
        // become children and are returned.
        measure(0, 0); layout(0, 0, 1000, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Gives one string per row, made of its TextViews' texts joined by spaces in view order; a
     * card with two TextViews yields both texts separated by one space.
     */
    private fun RecyclerView.rowTexts(): List<String> = rows().map { texts(it).joinToString(" ") }

    /**
     * Depth first: a ViewGroup contributes its children's texts in child order. EditTexts are
     * included because they are TextViews; any other view adds nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** Picks [text] from a dropdown field the way a tap on the list does. */
    private fun AutoCompleteTextView.pick(text: String) {
        // Waits until the adapter holds the entry, since the dropdown's list can fill in after the
        // screen opens.
        waitUntil("$text in the dropdown") { adapter != null && (0 until adapter.count).any { adapter.getItem(it).toString() == text } }
        val position = (0 until adapter.count).first { adapter.getItem(it).toString() == text }
        // setText with filter false writes the text without filtering or opening the list; the
        // listener call that follows then does what a tap on that row does.
        setText(text, false)
        onItemClickListener.onItemClick(null, this, position, position.toLong())
        idle()
    }

    private inline fun <reified F : Fragment> AppCompatActivity.page(): View {
        lateinit var found: F
        waitUntil(F::class.java.simpleName) {
            // Only a fragment that is resumed and has a view counts, so a page that the pager has
            // created but is not showing is not picked.
            supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isResumed && it.view != null }?.also { found = it } != null
        }
        return found.requireView()
    }

    /**
     * Returns the last HTML passed to loadDataWithBaseURL, or an empty string if there was none,
     * so contains checks simply keep waiting.
     */
    private fun WebView.html(): String = shadowOf(this).lastLoadDataWithBaseURL?.data ?: ""

    /**
     * Returns the classes rows with this name, one per lesson of the class; orEmpty turns a null
     * result into an empty list.
     */
    private fun classRows(name: String) = runBlocking { db.classDao().getClassesByName(name).orEmpty() }

    /** Adds a class of [grade] named [name] on the classes tile and waits for its [lessons] rows. */
    private fun addClass(grade: String, name: String, lessons: Int) {
        val screen: Activity = tile("کلاس‌بندی")
        // The grade is written into the dropdown without filtering, just as a pick would leave it.
        screen.findViewById<AutoCompleteTextView>(R.id.actv_grade_spinner).setText(grade, false)
        screen.findViewById<EditText>(R.id.et_class_name).setText(name)
        screen.findViewById<Button>(R.id.btn_add_class).performClick()
        // The caller passes the number of rows the grade produces, for example 14 or 2 in these
        // tests; the wait ends only at that exact count.
        waitUntil("the rows of $name") { classRows(name).size == lessons }
    }

    /** Adds a student of [className] on the students tile and waits for their links to the class's rows. */
    private fun addStudent(first: String, last: String, code: String, className: String) {
        val form: Activity = tile("مدیریت دانش‌آموزان")
        // Lets the form finish loading before its fields are filled in.
        idle()
        form.findViewById<EditText>(R.id.et_student_name).setText(first)
        form.findViewById<EditText>(R.id.et_student_family).setText(last)
        form.findViewById<EditText>(R.id.et_student_father_name).setText("بهرام")
        form.findViewById<EditText>(R.id.et_national_code).setText(code)
        // Typed, the dropdown narrows to the class, and its one row is tapped.
        val classes = form.findViewById<AutoCompleteTextView>(R.id.spinner_add_student)
        waitUntil("the classes in the dropdown") { classes.adapter != null }
        // Typing the class name filters the dropdown; the wait below requires the filter to leave
        // exactly that class.
        classes.setText(className)
        waitUntil("$className alone in the dropdown") { classes.adapter.count == 1 && classes.adapter.getItem(0) == className }
        // Position 0 is the single entry left after filtering.
        classes.onItemClickListener.onItemClick(null, classes, 0, 0L)
        idle()
        form.findViewById<Button>(R.id.btn_add_student).performClick()
        // Done once the student is linked to every row of the class; for a class with 2 lesson
        // rows, that means 2 links.
        waitUntil("the student's links") { runBlocking { db.studentClassDao().getClassesForStudent(code).first() }.size == classRows(className).size }
    }

    /** Adds a teacher on the teachers tile's form and waits for them in its list. */
    private fun addTeacher(first: String, last: String, code: String) {
        // The first fragment of the teachers screen holds both the add form and the teacher list.
        val form = tile<AppCompatActivity>("مدیریت معلم‌ها").supportFragmentManager.fragments.first().requireView()
        form.findViewById<EditText>(R.id.et_teacher_name).setText(first)
        form.findViewById<EditText>(R.id.et_teacher_family).setText(last)
        form.findViewById<EditText>(R.id.et_personnel_code).setText(code)
        form.findViewById<Button>(R.id.btn_add_teacher).performClick()
        // Each list row starts with the first and last name, so this match finds the new teacher.
        waitUntil("the new teacher") { form.findViewById<RecyclerView>(R.id.rv_teachers_list).rowTexts().any { it.startsWith("$first $last") } }
    }

    /** On the teachers tile's second tab, gives [lesson] of [className] to [teacher]. */
    private fun assign(className: String, lesson: String, teacher: String) {
        val screen: AppCompatActivity = tile("مدیریت معلم‌ها")
        // Page 1 of the pager holds the assignment fragment, which is read as the last fragment
        // once the pager has created it.
        screen.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle()
        val assign = screen.supportFragmentManager.fragments.last().requireView()
        assign.findViewById<AutoCompleteTextView>(R.id.autoCompleteClass).pick(className)
        assign.findViewById<AutoCompleteTextView>(R.id.autoCompleteSubject).pick(lesson)
        val rows = assign.findViewById<RecyclerView>(R.id.recyclerViewClassSubjects)
        // Once a class and a lesson are picked, the list narrows to a single row, whose spinner
        // sets that lesson's teacher.
        waitUntil("the lesson's row") { rows.rowTexts().size == 1 }
        val spinner = rows.getChildAt(0).findViewById<Spinner>(R.id.spinnerTeacher)
        // Selects the spinner entry whose text equals the teacher's full name; first throws if no
        // entry matches.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == teacher })
        // Waits until the lesson's row in the class has a stored teacher id.
        waitUntil("the lesson's teacher") { classRows(className).single { it.gradeName == lesson }.teacherId != null }
    }

    /** Picks [lesson] in the cell [slot] of [className] on the classes' weekly schedule tile. */
    private fun cell(className: String, slot: Int, lesson: String): AutoCompleteTextView {
        val screen: Activity = tile("برنامه هفتگی کلاس‌ها")
        // The class has to be picked first; slot is the view id of the day-and-period cell to
        // fill.
        screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewClass).pick(className)
        return screen.findViewById<AutoCompleteTextView>(slot).apply { pick(lesson) }
    }

    /** Runs the menu's sync and waits for it. */
    private fun sync() {
        // Clicks the options item as a user would; awaitSync then runs the enqueued chain to its
        // end and requires every request to succeed.
        shadowOf(panel).clickMenuItem(R.id.action_sync)
        SignedIn.awaitSync()
    }

    /** The rows the stand-in serves this admin at a pull path. */
    private fun pulled(path: String, key: String): List<JSONObject> = SchoolServer.post("sync/serverToPhone/$path",
        JSONObject().put("last_sync_timestamp", ""), TokenManager.getToken(app)!!).getJSONArray(key).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    /**
     * Returns the schedule cells stored for the class name under school code 1.
     */
    private fun cells(className: String) = runBlocking { db.weeklyScheduleDao().getSchedulesByGradeNameAndSchoolCode(className, 1) }

    // ---- the jobs ----

    @Test
    fun homeShowsTheSchoolAndSevenTilesSyncsAndLogsOut() {
        // The title is polled until it contains the school name from the seed, since it may be set
        // after the panel opens.
        waitUntil("the school's name") { panel.supportActionBar?.title.toString().contains("آموزشگاه مدرسه نمونه فردوسی 1001") }
        // The home screen has exactly seven tiles, in this order.
        assertEquals(listOf("مدیریت دانش‌آموزان", "مدیریت معلم‌ها", "برنامه هفتگی کلاس‌ها", "برنامه هفتگی معلم", "کلاس‌بندی",
            "ثبت نظر و تشویق", "برترین دانش‌آموزان"), panel.findViewById<RecyclerView>(R.id.menuRecyclerView).rowTexts())

        shadowOf(panel).clickMenuItem(R.id.action_sync)
        SignedIn.awaitSync()
        // The result toast is awaited only after the chain has finished.
        waitUntil("the sync's result") { ShadowToast.getTextOfLatestToast() == "✅ همگام‌سازی با موفقیت انجام شد" }

        shadowOf(panel).clickMenuItem(R.id.action_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the dialog finishes the panel, which then starts MainActivity.
        waitUntil("the login screen") { panel.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)
        assertNull(TokenManager.getToken(app))
    }

    @Test
    fun aClassIsAddedAndItsCardsListed() {
        val screen: Activity = tile("کلاس‌بندی")
        val cards = screen.findViewById<RecyclerView>(R.id.rv_class_list)
        // Each card shows a class's name and grade joined by a dash. Both synced classes must be
        // listed before the new one is added.
        waitUntil("the synced classes") { cards.rowTexts().containsAll(listOf("سوم الف - پایه سوم", "هشتم ب - پایه هشتم")) }
        screen.findViewById<AutoCompleteTextView>(R.id.actv_grade_spinner).setText("پایه هفتم", false)
        screen.findViewById<EditText>(R.id.et_class_name).setText("هفتم الف")
        screen.findViewById<Button>(R.id.btn_add_class).performClick()
        waitUntil("the new class's cards") { cards.rowTexts().contains("هفتم الف - پایه هفتم") }
        // A class of this grade gets 14 rows, and each must have paie 7, schoolId 1 and stay
        // unsynced until a sync sends it.
        waitUntil("a row per lesson") { classRows("هفتم الف").size == 14 }
        assertTrue(classRows("هفتم الف").all { it.paie == 7 && it.schoolId == 1 && !it.isSynced })
    }

    @Test
    fun aNewClassOfManyLessonsHasOneCard() {
        addClass("پایه نهم", "نهم یاس", 14)
        val cards = tile<Activity>("کلاس‌بندی").findViewById<RecyclerView>(R.id.rv_class_list)
        waitUntil("the class's card") { cards.rowTexts().contains("نهم یاس - پایه نهم") }
        // The class has 14 rows but exactly one card.
        assertEquals(1, cards.rowTexts().count { it == "نهم یاس - پایه نهم" })
    }

    @Test
    fun anEmptyClassNameIsRefused() {
        val screen: Activity = tile("کلاس‌بندی")
        screen.findViewById<AutoCompleteTextView>(R.id.actv_grade_spinner).setText("پایه هفتم", false)
        screen.findViewById<Button>(R.id.btn_add_class).performClick()
        idle()
        assertEquals("نام کلاس را وارد کنید", ShadowToast.getTextOfLatestToast())
        assertTrue(classRows("").isEmpty())
    }

    @Test
    fun aLessonOfAClassIsAddedAndRemoved() {
        val classes: Activity = tile("کلاس‌بندی")
        val cards = classes.findViewById<RecyclerView>(R.id.rv_class_list)
        waitUntil("the synced classes") { cards.rowTexts().contains("هشتم ب - پایه هشتم") }
        // Clicks the card whose joined text matches, located by its index in rowTexts.
        cards.rows()[cards.rowTexts().indexOf("هشتم ب - پایه هشتم")].performClick()
        val screen: Activity = next(classes)
        val lessons = screen.findViewById<RecyclerView>(R.id.rv_lessons)
        waitUntil("the class's lessons") { lessons.rowTexts().isNotEmpty() }
        // The lessons as synced; the add and the delete below are compared against this list.
        val synced = lessons.rowTexts()

        screen.findViewById<EditText>(R.id.actv_class_name).setText("هنر")
        screen.findViewById<Button>(R.id.btn_submit).performClick()
        // The new lesson is appended at the end of the list.
        waitUntil("the new lesson") { lessons.rowTexts() == synced + "هنر" }
        lessons.rows().last().findViewById<View>(R.id.btn_delete_lesson).performClick()
        waitUntil("the lesson gone") { lessons.rowTexts() == synced }
        // The deleted lesson's row stays in the table, flagged deleted and unsynced, at version 2.
        assertTrue(classRows("هشتم ب").single { it.gradeName == "هنر" }.let { it.deleted && !it.isSynced && it.version == 2 })
    }

    @Test
    fun aCellOfAClassesWeeklyScheduleIsKept() {
        var screen: Activity = tile("برنامه هفتگی کلاس‌ها")
        screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewClass).pick("هشتم ب")
        // Any of the class's lesson names would do; the first row's name is used.
        val subject = classRows("هشتم ب").first().gradeName
        screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteSlot_2_3).pick(subject)

        // Opening the tile again reads the cell back from storage, which shows it was saved and
        // not just left in the view.
        screen = tile("برنامه هفتگی کلاس‌ها")
        screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewClass).pick("هشتم ب")
        val cell = screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteSlot_2_3)
        waitUntil("the kept cell") { cell.text.toString() == subject }
        // A neighbouring cell stays empty, so only the picked cell was saved.
        assertEquals("", screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteSlot_2_4).text.toString())
    }

    @Test
    fun aClassesCellOffersTheLessonsLeftAndKeepsTheChosenLessonsTeacher() {
        addClass("پایه نهم", "نهم یاس", 14)
        val classes: Activity = tile("کلاس‌بندی")
        val cards = classes.findViewById<RecyclerView>(R.id.rv_class_list)
        waitUntil("the class's card") { cards.rowTexts().contains("نهم یاس - پایه نهم") }
        cards.rows()[cards.rowTexts().indexOf("نهم یاس - پایه نهم")].performClick()
        val lessons = next<Activity>(classes).findViewById<RecyclerView>(R.id.rv_lessons)
        waitUntil("the class's lessons") { lessons.rowTexts().contains("عربی") }
        // Removes one lesson from the class, so the schedule cell must no longer offer it.
        lessons.rows()[lessons.rowTexts().indexOf("عربی")].findViewById<View>(R.id.btn_delete_lesson).performClick()
        waitUntil("the lesson gone") { !lessons.rowTexts().contains("عربی") }
        assign("نهم یاس", "ریاضی", "محمد حسینی")

        val cell = cell("نهم یاس", R.id.autoCompleteSlot_1_1, "ریاضی")
        // The removed lesson is not among the cell's choices.
        assertTrue((0 until cell.adapter.count).none { cell.adapter.getItem(it) == "عربی" })
        waitUntil("the saved cell") { cells("نهم یاس").isNotEmpty() }
        // The saved cell takes the teacher id of the teacher assigned to that lesson.
        assertEquals(100201, cells("نهم یاس").single().teacher_id)
    }

    @Test
    fun aTeachersTimetableShowsTheirSyncedLessons() {
        val screen: Activity = tile("برنامه هفتگی معلم")
        val table = screen.findViewById<WebView>(R.id.webViewGrades)
        // The timetable is rendered as HTML into the WebView; the test waits until a table has
        // been loaded.
        waitUntil("the timetable") { table.html().contains("<table") }
        assertTrue(table.html(), listOf("<td>مریم احمدی</td>", "<td>چرخه آب سوم الف</td>", "<td>محمد حسینی</td>",
            "<td>جمع و تفریق عددهای صحیح هشتم ب</td>").all { table.html().contains(it) })
    }

    @Test
    fun aNewTeachersTimetableShowsTheCellOfTheirLesson() {
        // A grade with only 2 lesson rows keeps the new class small.
        addClass("پایه پنجم", "پنجم شقایق", 2)
        addTeacher("زهره", "نوری", "100300")
        assign("پنجم شقایق", "فارسی", "زهره نوری")
        // Putting the lesson in a schedule cell is what puts it on the teacher's timetable.
        cell("پنجم شقایق", R.id.autoCompleteSlot_3_2, "فارسی")
        waitUntil("the saved cell") { cells("پنجم شقایق").isNotEmpty() }

        val table = tile<Activity>("برنامه هفتگی معلم").findViewById<WebView>(R.id.webViewGrades)
        waitUntil("the timetable") { table.html().contains("<table") }
        assertTrue(table.html(), table.html().contains("<td>زهره نوری</td>") && table.html().contains("<td>فارسی پنجم شقایق</td>"))
    }

    @Test
    fun aTeacherIsAddedThenAssignedToALessonOfAClass() {
        val screen: AppCompatActivity = tile("مدیریت معلم‌ها")
        val form = screen.supportFragmentManager.fragments.first().requireView()
        val teachers = form.findViewById<RecyclerView>(R.id.rv_teachers_list)
        // The list is filled from synced teachers first, so the new teacher is added alongside
        // existing ones.
        waitUntil("the synced teachers") { teachers.rowTexts().any { it.startsWith("محمد حسینی") } }
        form.findViewById<EditText>(R.id.et_teacher_name).setText("زهره")
        form.findViewById<EditText>(R.id.et_teacher_family).setText("نوری")
        form.findViewById<EditText>(R.id.et_teacher_specialty).setText("هنر")
        form.findViewById<EditText>(R.id.et_personnel_code).setText("100300")
        form.findViewById<EditText>(R.id.et_teacher_mobile).setText("09121110003")
        form.findViewById<Button>(R.id.btn_add_teacher).performClick()
        waitUntil("the new teacher") { teachers.rowTexts().any { it.startsWith("زهره نوری") } }

        screen.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle()
        // The assignment page, which is the last fragment after the pager moves to page 1.
        val assign = screen.supportFragmentManager.fragments.last().requireView()
        val subject = classRows("هشتم ب").first().gradeName
        assign.findViewById<AutoCompleteTextView>(R.id.autoCompleteClass).pick("هشتم ب")
        assign.findViewById<AutoCompleteTextView>(R.id.autoCompleteSubject).pick(subject)
        val rows = assign.findViewById<RecyclerView>(R.id.recyclerViewClassSubjects)
        waitUntil("the lesson's row") { rows.rowTexts().size == 1 }
        val spinner = rows.getChildAt(0).findViewById<Spinner>(R.id.spinnerTeacher)
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "زهره نوری" })
        // The stored teacherId is the personnel code typed into the form, 100300.
        waitUntil("the lesson's teacher") { classRows("هشتم ب").single { it.gradeName == subject }.teacherId == 100300 }
    }

    @Test
    fun aGradeFiveStudentIsAddedListedOnceGetsDescriptiveGradesAndTheirProfileEdited() {
        // The new class's grade is the one whose grades tab must be DescriptiveGradesFragment, as
        // checked below.
        addClass("پایه پنجم", "پنجم شقایق", 2)
        // A national code that begins with zero.
        addStudent("آرش", "کاظمی", "0360123471", "پنجم شقایق")
        // The student's row points at one of the class's rows.
        assertTrue(runBlocking { db.studentDao().getStudentByNationalCode("0360123471") }!!.classId in classRows("پنجم شقایق").map { it.id })
        val list: Activity = tile("ثبت نظر و تشویق")
        val students = list.findViewById<RecyclerView>(R.id.recyclerViewStudents)
        waitUntil("the new student") { students.rowTexts().any { it.contains("آرش کاظمی") } }
        // The student is listed once, although linked to every row of the class.
        assertEquals(1, students.rowTexts().count { it.contains("آرش کاظمی") })
        students.rows()[students.rowTexts().indexOfFirst { it.contains("آرش کاظمی") }].performClick()
        val details: AppCompatActivity = next(list)
        waitUntil("the student's name") { details.findViewById<TextView>(R.id.tvStudentName).text.toString() == "آرش کاظمی" }
        assertEquals("کلاس: پنجم شقایق", details.findViewById<TextView>(R.id.tvClassName).text.toString())
        val fragments = { details.supportFragmentManager.fragments }
        // Waits for either grades fragment, so the check below can tell which one the screen
        // chose.
        waitUntil("the grades tab") { fragments().any { it is GradesFragment || it is DescriptiveGradesFragment } }
        assertTrue(fragments().any { it is DescriptiveGradesFragment })

        // Index 3 is the last of the four tabs, the one whose page is EditStudentProfileFragment.
        details.findViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        val profile = details.page<EditStudentProfileFragment>()
        val first = profile.findViewById<EditText>(R.id.et_first_name)
        // The form is filled from the stored student, including the father's name that addStudent
        // typed.
        waitUntil("the profile") { first.text.toString() == "آرش" && profile.findViewById<EditText>(R.id.et_father_name).text.toString() == "بهرام" }
        first.setText("آرمان")
        profile.findViewById<EditText>(R.id.et_father_name).setText("بهرام‌علی")
        profile.findViewById<Button>(R.id.btn_save_changes).performClick()
        // The edits are saved in two tables: the father's name on the student row, and the first
        // name on the user row found by the national code.
        waitUntil("the saved profile") { runBlocking { db.studentDao().getStudentByNationalCode("0360123471") }?.fatherName == "بهرام‌علی" }
        waitUntil("the saved first name") { runBlocking { db.usersDao().getUserByUsername("0360123471") }?.firstName == "آرمان" }
    }

    @Test
    fun theMenusSyncTakesTheNewRowsToTheServerOnceUnderItsIds() {
        // Creates new rows of every kind before any sync: two classes, a teacher, a student and a
        // schedule cell.
        addClass("پایه نهم", "نهم نرگس", 14)
        addClass("پایه پنجم", "پنجم لاله", 2)
        addTeacher("ژاله", "امینی", "100301")
        addStudent("کیان", "مرادی", "1360123472", "پنجم لاله")
        cell("نهم نرگس", R.id.autoCompleteSlot_2_1, "ریاضی")
        // The first sync sends the new rows. The assignment then changes a class row already sent,
        // and the second sync must update that row rather than add another.
        sync()
        assign("نهم نرگس", "ریاضی", "ژاله امینی")
        sync()

        // Reads back from SchoolServer what the admin's pulls would return.
        val classes = pulled("forAdminPanel/classesAdmin.php", "classesAdmin")
        val ninth = classes.filter { it.optString("name") == "نهم نرگس" }
        val fifth = classes.filter { it.optString("name") == "پنجم لاله" }.map { it.optString("id") }
        // Each new class has exactly its lesson count of rows on the server, 14 and 2, so no row
        // was sent twice.
        assertEquals(listOf(14, 2), listOf(ninth.size, fifth.size))
        // The assigned lesson's row on the server carries the new teacher's personnel code.
        assertEquals("100301", ninth.single { it.optString("grade_name") == "ریاضی" }.optString("teacher_id"))
        assertEquals(1, pulled("forAdminPanel/teachers.php", "teachers").count { it.optString("personal_id") == "100301" })
        // The student's class_id is one of the server ids of their class's rows.
        assertTrue(fifth.contains(pulled("forAdminPanel/getStudents.php", "students").single { it.optString("national_code") == "1360123472" }.optString("class_id")))
        val links = pulled("forAdminPanel/studentClasses.php", "student_classes").filter { it.optString("student_id") == "1360123472" }
        // The student has one link per row of the class, each under a server id.
        assertEquals(fifth.sorted(), links.map { it.optString("class_id") }.sorted())
        val cell = pulled("forTeacherPanel/WeeklyScheduleFromServerForTeacher.php", "weeklySchedule").single { it.optString("description") == "نهم نرگس" }
        // The schedule cell, matched by its description, points at one of that class's server
        // rows.
        assertTrue(ninth.map { it.optString("id") }.contains(cell.optString("class_id")))
    }

    @Test
    fun aSyncedStudentsDetailsShowTheirGradesDisciplineAndAbsences() {
        val list: Activity = tile("ثبت نظر و تشویق")
        val students = list.findViewById<RecyclerView>(R.id.recyclerViewStudents)
        waitUntil("the synced students") { students.rowTexts().isNotEmpty() }
        // The search narrows the list to a single student, whose row is tapped.
        list.findViewById<EditText>(R.id.etSearch).setText("امیر")
        students.rows().single().performClick()
        val details: AppCompatActivity = next(list)
        val pager = details.findViewById<ViewPager2>(R.id.viewPager)
        val tabs = details.findViewById<TabLayout>(R.id.tabLayout)
        // Four tabs, whose pages below are GradesFragment, DisciplineFragment, AbsencesFragment
        // and the profile.
        waitUntil("the tabs") { tabs.tabCount == 4 }
        assertEquals(listOf("نمرات", "انضباطی", "غیبت‌ها", "پروفایل"), (0 until 4).map { tabs.getTabAt(it)!!.text })

        // Each page is awaited after switching, since the pager resumes a page only once it is
        // shown.
        val grades = details.page<GradesFragment>().findViewById<WebView>(R.id.gradesWebView)
        waitUntil("the grade") { grades.html().contains("18.5") }
        pager.currentItem = 1
        val discipline = details.page<DisciplineFragment>().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the comment") { discipline.rowTexts().any { it.contains("تکلیف را نیاورده بود") } }
        pager.currentItem = 2
        val absences = details.page<AbsencesFragment>().findViewById<RecyclerView>(R.id.recyclerView)
        // Exactly one absence was synced for this student.
        waitUntil("the absence") { absences.adapter?.itemCount == 1 }
        assertTrue(texts(absences.rows().single()).contains("تاریخ: 1404/07/13"))
    }

    @Test
    fun anElementaryStudentsGradesTabShowsTheirDescriptiveGrades() {
        val list: Activity = tile("ثبت نظر و تشویق")
        val students = list.findViewById<RecyclerView>(R.id.recyclerViewStudents)
        waitUntil("the synced students") { students.rowTexts().isNotEmpty() }
        list.findViewById<EditText>(R.id.etSearch).setText("سارا")
        students.rows().single().performClick()
        val details: AppCompatActivity = next(list)
        // For this student, the grades tab holds the descriptive fragment.
        val grades = details.page<DescriptiveGradesFragment>().findViewById<WebView>(R.id.grades_web_view)
        waitUntil("the descriptive grade") { grades.html().contains("<td>علوم تجربی</td>") }
        assertTrue(grades.html(), grades.html().contains("مهر") && grades.html().contains("خیلی خوب"))
    }

    @Test
    fun aCommentIsWrittenForAStudent() {
        val screen: AppCompatActivity = tile("ثبت نظر و تشویق")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewStudents)
        waitUntil("the synced students") { list.rowTexts().isNotEmpty() }
        screen.findViewById<EditText>(R.id.etSearch).setText("صادقی")
        // The row's discipline button opens the note sheet instead of the student's details.
        list.rows().single().findViewById<ImageButton>(R.id.btnDiscipline).performClick()
        idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("NoteInputBottomSheet")!!.requireView()
        // The star button sets the note's type; the stored comment must then have type reward.
        sheet.findViewById<ImageButton>(R.id.star_button).performClick()
        sheet.findViewById<EditText>(R.id.noteEditText).setText("نمره کامل در آزمون")
        sheet.findViewById<Button>(R.id.saveButton).performClick()
        waitUntil("the comment") {
            // Comments are looked up by the student's id until the new reward row with this text
            // exists.
            runBlocking { db.commentDao().getCommentsByStudent10(1360123458L) }.any { it.type == "reward" && it.description == "نمره کامل در آزمون" }
        }
    }

    @Test
    fun theTopStudentsListsShowTheSyncedStudents() {
        val screen: AppCompatActivity = tile("برترین دانش‌آموزان")
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        // Both views have four tabs; the last tab's title changes with the bottom navigation item.
        waitUntil("the tabs") { tabs.tabCount == 4 }
        assertEquals("کمترین غیبت", tabs.getTabAt(3)!!.text)
        // Switching the bottom item replaces the tab set, and the wait checks that the last tab's
        // title changed.
        screen.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_attention_needed
        waitUntil("the attention tabs") { tabs.getTabAt(3)?.text == "بیشترین غیبت" }
        // The fourth tab of this set must list the synced student with absences.
        screen.findViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        val rows = screen.page<StudentListFragment>().findViewById<RecyclerView>(R.id.recyclerViewStudents)
        waitUntil("the most absent student") { rows.adapter != null && rows.rowTexts().any { it.contains("امیر") } }
    }
}
