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
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.MessageEntity
import ir.melvetia.myapplication.data.entity.MessageRecipientEntity
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.studentPanel.MessagesActivity
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The teacher panel as a role-4 user meets it after logging in: the seed's teachers 100200 (class 1, grade 3,
 * descriptive grades) and 100201 (class 2, grade 8, numeric grades), their school, students and records written
 * through the app's DAOs.
 */
@RunWith(AndroidJUnit4::class)
class TeacherPanelTest {
    private val ctx: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getDatabase(ctx)

    @Before
    fun seed() = runBlocking(Dispatchers.IO) {
        // an earlier test class may have left the database singleton and its file behind
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        ctx.deleteDatabase("my-database")
        db.schoolDao().insertSchool(SchoolEntity(id = 1, name = "مدرسه نمونه فردوسی", schoolCode = 1, serverId = 1))
        db.classDao().insertClass(ClassEntity(id = 1, schoolId = 1, name = "سوم الف", paie = 3, capacity = 30, teacherId = 100200, gradeId = 3, gradeName = "سوم", serverId = 1))
        db.classDao().insertClass(ClassEntity(id = 2, schoolId = 1, name = "هشتم ب", paie = 8, capacity = 35, teacherId = 100201, gradeId = 8, gradeName = "هشتم", serverId = 2))
        student("1360123456", "سارا", "کریمی", "علی", 1)
        student("1360123457", "امیر", "کریمی", "علی", 2)
        student("1360123458", "نیما", "صادقی", "حمید", 2)
        db.sessionDao().insertSession(SessionEntity(id = "s2", serverId = 2, classId = 2, title = "آزمونک عددهای صحیح", sessionType = SessionType.QUIZ, description = "فصل ۱", weightFactor = 2f, sessionDate = "2025-10-05 10:00:00"))
        db.gradeDao().insertGrade0(GradeEntity(schoolId = 1, teacherId = "100201", date = "2025-10-05", studentId = "1360123457", gradeValue = 18.5, classId = 2, sessionNumber = "s2", grade = 18.5f))
        db.commentDao().insertComment(CommentEntity(studentId = 1360123456, type = "positive", description = "مشارکت خوب در کلاس", createdAt = "2025-10-04 09:00:00", updatedAt = "2025-10-04 09:00:00", teacherId = "100200", classId = 1, serverClassId = 1))
        listOf("خیلی خوب", "خوب", "قابل قبول", "نیازمند تلاش بیشتر").forEachIndexed { i, title ->
            db.descriptiveGradeLevelDao().insert(DescriptiveGradeLevelEntity(i + 1, title, null, i + 1))
        }
        db.examDao().insert(ExamEntity(classId = 1, type = "exam", dueDate = "2025-11-10", description = "پرسش کلاسی چرخه آب"))
        db.messageDao().insert(MessageEntity(id = 1, serverId = 1, senderId = 2, title = "جلسه اولیا و مربیان", body = "جلسه اولیا و مربیان پنجشنبه ساعت ۱۰ برگزار می‌شود.", targetType = "all", createdAt = "2025-10-06 12:00:00"))
        db.MessageRecipientDao().insert(MessageRecipientEntity(messageId = 1, recipientUserId = "100200"))
    }

    private suspend fun student(code: String, name: String, last: String, father: String, classId: Int) {
        db.usersDao().insertUser(Users(username = code, firstName = name, lastName = last, roleId = 3, nationalCode = code))
        db.studentDao().insertStudent(Student(nationalCode = code, schoolId = 1, serverClassId = classId, classId = classId, fatherName = father, name = name, lastName = last))
        db.studentClassDao().insertStudentClass(StudentClass(studentNationalCode = code, classId = classId, serverClassId = classId))
    }

    @After
    fun closeDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        TokenManager.logout(ctx)
    }

    // ---- a person's steps ----

    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    private fun loginAs(username: String) = assertTrue(SchoolServer.login(username, username) is ir.melvetia.myapplication.utils.LoginStatus.Success)

    private fun panel(): TeacherPanelActivity = Robolectric.buildActivity(TeacherPanelActivity::class.java).setup().get()

    private fun <A : Activity> follow(from: Activity, cls: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 8000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.texts(): String = when (this) {
        is TextView -> text.toString()
        is android.view.ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).texts() }
        else -> ""
    }

    private fun tile(panel: TeacherPanelActivity, title: String) {
        val menu = panel.findViewById<RecyclerView>(R.id.menuRecyclerView)
        idleUntil("the tiles") { menu.rows().isNotEmpty() }
        menu.rows().first { it.texts().contains(title) }.performClick()
    }

    /** Home -> "My classes" (mainTeacher). */
    private fun myClasses(): mainTeacher {
        val panel = panel()
        tile(panel, "کلاس‌های من")
        return follow(panel, mainTeacher::class.java)
    }

    private fun <T : View> FragmentActivity.page(position: Int, id: Int): T {
        val pager = findViewById<ViewPager2>(R.id.viewPager20)
        idleUntil("page $position") { pager.adapter != null }
        pager.currentItem = position
        idleUntil("page $position's view") { supportFragmentManager.findFragmentByTag("f$position")?.view?.findViewById<T>(id) != null }
        return supportFragmentManager.findFragmentByTag("f$position")!!.requireView().findViewById(id)
    }

    /** My classes -> the card of a class -> its tabs (Student_List_Activity). */
    private fun openClass(className: String): Student_List_Activity {
        val classes = myClasses()
        val container = classes.page<android.widget.LinearLayout>(0, R.id.schoolContainer)
        idleUntil("the class card") { container.texts().contains(className) }
        (0 until container.childCount).map { container.getChildAt(it) }.first { it.findViewById<TextView>(R.id.className)?.text?.contains(className) == true }.performClick()
        return follow(classes, Student_List_Activity::class.java)
    }

    private fun latestDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T> query(block: suspend AppDatabase.() -> T): T = runBlocking(Dispatchers.IO) { db.block() }

    // ---- the jobs ----

    @Test
    fun t1_homeTilesAndMyClassesWithTheirCounts() {
        loginAs("100200")
        val classes = myClasses()
        val container = classes.page<android.widget.LinearLayout>(0, R.id.schoolContainer)
        idleUntil("the class card") { container.texts().contains("سوم الف") }
        val card = (0 until container.childCount).map { container.getChildAt(it) }.first { it.findViewById<View>(R.id.className) != null }
        assertEquals("سوم الف : سوم", card.findViewById<TextView>(R.id.className).text.toString())
        assertEquals("1", card.findViewById<TextView>(R.id.studentCount).text.toString())
        assertEquals("1", card.findViewById<TextView>(R.id.positiveCount).text.toString())
        assertTrue(container.texts().contains("مدرسه نمونه فردوسی"))
    }

    @Test
    fun t2_attendanceIsMarkedAndKept() {
        loginAs("100201")
        val tabs = openClass("هشتم ب")
        val undecided = tabs.page<RecyclerView>(0, R.id.recyclerViewUndecided)
        idleUntil("two undecided students") { undecided.rows().size == 2 }
        undecided.rows().first { it.texts().contains("امیر") }.findViewById<Button>(R.id.presentButton).performClick()
        idleUntil("the mark saved") { query { StudentAttendanceDao().getTodayAttendance("2", 2) }?.status == "present" }
        assertEquals("حاضر: 1", tabs.findViewById<TextView>(R.id.presentCountTextView).text.toString())

        // Opening the class again shows the mark that was kept.
        val again = openClass("هشتم ب")
        val present = again.page<RecyclerView>(0, R.id.recyclerViewPresent)
        idleUntil("the kept mark") { present.rows().any { it.texts().contains("امیر") } }
    }

    @Test
    fun t3_aSessionIsAddedAndGradesEntered() {
        loginAs("100201")
        val tabs = openClass("هشتم ب")
        val session = tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete)
        session.setText("آزمونک فصل ۲")
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        idleUntil("the new session") { query { sessionDao().getSessionsByClassId(2).first() }.any { it.description == "آزمونک فصل ۲" } }
        // The teacher types the session's name again and picks it from the list.
        session.setText("آزمونک فصل ۲")
        idleUntil("the session in the list") { session.adapter.count == 1 && session.adapter.getItem(0) == "آزمونک فصل ۲" }
        session.onItemClickListener.onItemClick(null, null, 0, 0L)

        val students = tabs.findViewById<RecyclerView>(R.id.studentsRecyclerView)
        idleUntil("the students") { students.rows().size == 2 }
        val grade = students.rows().first { it.texts().contains("نیما") }.findViewById<EditText>(R.id.gradeEditText)
        grade.requestFocus()
        grade.setText("17.5")
        grade.clearFocus()
        idleUntil("the grade saved") { query { gradeDao().getGradesByStudent(1360123458) }.any { it.gradeValue == 17.5 } }
    }

    @Test
    fun t4_descriptiveGradesOfAPrimaryClass() {
        loginAs("100200")
        val tabs = openClass("سوم الف")
        val session = tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete)
        session.setText("فعالیت آب")
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        val students = tabs.findViewById<RecyclerView>(R.id.studentsRecyclerView)
        idleUntil("the student row with levels") { students.rows().firstOrNull()?.findViewById<Spinner>(R.id.gradeSpinner)?.adapter?.count == 5 }
        students.rows().first().findViewById<Spinner>(R.id.gradeSpinner).setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        tabs.findViewById<Button>(R.id.saveGradesButton).performClick()
        assertEquals("1 مورد با موفقیت ذخیره شد.", ShadowToast.getTextOfLatestToast())
        idleUntil("the descriptive grade saved") { query { descriptiveGradeDao().getGradesForSession(sessionDao().getSessionsByClassId(1).first().single().id) }.any { it.studentId == "1360123456" && it.gradeLevelId == 2 } }
    }

    @Test
    fun t5_aNoteFromTheSheetBecomesAComment() {
        loginAs("100200")
        val tabs = openClass("سوم الف")
        val session = tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete)
        session.setText("فعالیت آب")
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        val students = tabs.findViewById<RecyclerView>(R.id.studentsRecyclerView)
        idleUntil("the student row") { students.rows().isNotEmpty() }
        students.rows().first().findViewById<ImageView>(R.id.rewardIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = tabs.supportFragmentManager.findFragmentByTag("f1")!!.childFragmentManager.findFragmentByTag("NoteInputBottomSheet") as BottomSheetDialogFragment
        val view = sheet.requireView()
        view.findViewById<ImageButton>(R.id.warning_button).performClick()
        assertEquals("تذکر برای سارا کریمی", view.findViewById<TextView>(R.id.titleEditText).text.toString())
        view.findViewById<EditText>(R.id.noteEditText).setText("دیر به کلاس آمد")
        view.findViewById<Button>(R.id.saveButton).performClick()
        idleUntil("the comment saved") {
            query { commentDao().getCommentsByStudentAndClass(1360123456, 1) }.any { it.type == "warning" && it.description == "دیر به کلاس آمد" && it.teacherId == "100200" }
        }
    }

    @Test
    fun t6_gradeTableAndSessionWeights() {
        loginAs("100201")
        val tabs = openClass("هشتم ب")
        val web = tabs.page<WebView>(2, R.id.webViewGrades)
        idleUntil("the grade table") { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("gradesTable") == true }

        tabs.findViewById<View>(R.id.editWeightFactor).performClick()
        val weights = follow(tabs, SessionWeightsActivity::class.java)
        val list = weights.findViewById<RecyclerView>(R.id.recyclerViewSessionWeights)
        idleUntil("the session's weight") { list.rows().singleOrNull()?.texts()?.contains("فصل ۱") == true }
        list.rows().single().findViewById<EditText>(R.id.edtWeight).setText("3")
        weights.findViewById<Button>(R.id.buttonSave).performClick()
        idleUntil("the weight saved") { query { sessionDao().getSessionsByClassId(2).first() }.single().weightFactor == 3f }
    }

    @Test
    fun t6_descriptiveReportCardOfAPrimaryClass() {
        loginAs("100200")
        val tabs = openClass("سوم الف")
        val web = tabs.page<WebView>(2, R.id.webViewGrades)
        idleUntil("the report card") { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("نام دانش‌آموز") == true }
    }

    @Test
    fun t7_anAssignmentIsAddedAndDeleted() {
        loginAs("100200")
        val panel = panel()
        tile(panel, "تکالیف و امتحانات")
        val assignments = follow(panel, AssignmentsActivity::class.java)
        val list = assignments.findViewById<RecyclerView>(R.id.rv_assignments)
        idleUntil("the class's exam") { list.rows().any { it.texts().contains("پرسش کلاسی چرخه آب") } }

        assignments.findViewById<View>(R.id.fab_add_assignment).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<Spinner>(R.id.spinner_type)!!.setSelection(1)
        dialog.findViewById<EditText>(R.id.edit_due_date)!!.setText("2025-12-01")
        dialog.findViewById<EditText>(R.id.edit_description)!!.setText("تمرین صفحه ۲۰")
        latestDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil("the homework listed") { list.rows().any { it.texts().contains("تمرین صفحه ۲۰") && it.texts().contains("تکلیف") } }

        list.rows().first { it.texts().contains("تمرین صفحه ۲۰") }.findViewById<View>(R.id.btn_delete).performClick()
        latestDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil("the homework deleted") { query { examDao().getExamsForClass(1).first() }.none { it.description == "تمرین صفحه ۲۰" && !it.deleted } }
    }

    @Test
    fun t9_myStudentsAreSearchedAndOneOpened() {
        loginAs("100201")
        val classes = myClasses()
        val list = classes.page<RecyclerView>(2, R.id.rv_students)
        idleUntil("my two students") { list.rows().size == 2 }
        classes.findViewById<EditText>(R.id.et_search_student).setText("نیما")
        idleUntil("the search result") { list.rows().size == 1 }
        list.rows().single().performClick()
        val detail = follow(classes, StudentDetailActivity::class.java)
        assertEquals("1360123458", detail.intent.getStringExtra("STUDENT_NATIONAL_CODE"))
    }

    @Test
    fun t10_scheduleAndProfileSheet() {
        loginAs("100200")
        val panel = panel()
        tile(panel, "برنامه هفتگی")
        val schedule = follow(panel, TeacherScheduleActivity::class.java)
        val web = schedule.findViewById<WebView>(R.id.webViewSchedule1)
        idleUntil("the weekly table") { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("دوشنبه") == true }

        val classes = myClasses()
        classes.findViewById<View>(R.id.fabProfile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = classes.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().single().requireView()
        assertTrue(sheet.texts().contains("مریم"))
        assertTrue(sheet.texts().contains("100200"))
    }

    @Test
    fun t11_messagesOpenFromTheHomeTiles() {
        loginAs("100200")
        val panel = panel()
        tile(panel, "پیام‌ها")
        val messages = follow(panel, MessagesActivity::class.java)
        val list = messages.findViewById<RecyclerView>(R.id.messagesRecyclerView)
        idleUntil("the message") { list.rows().any { it.texts().contains("جلسه اولیا و مربیان") } }
    }

    @Test
    fun aSessionWithNoNameIsRefused() {
        loginAs("100200")
        val tabs = openClass("سوم الف")
        tabs.page<AutoCompleteTextView>(1, R.id.sessionAutoComplete).setText("  ")
        tabs.findViewById<ImageButton>(R.id.addSessionButton).performClick()
        assertEquals("لطفاً نام جلسه را وارد کنید.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, tabs.findViewById<Button>(R.id.saveGradesButton).visibility)
        assertTrue(query { sessionDao().getSessionsByClassId(1).first() }.isEmpty())
    }
}
