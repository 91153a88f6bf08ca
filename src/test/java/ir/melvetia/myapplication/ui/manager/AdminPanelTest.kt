package ir.melvetia.myapplication.ui.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.manager.classes.AddClass
import ir.melvetia.myapplication.ui.manager.classes.AddListLessonActivity
import ir.melvetia.myapplication.ui.manager.classes.WeeklyScheduleActivity
import ir.melvetia.myapplication.ui.manager.comments.AdminEnterCommentsActivity
import ir.melvetia.myapplication.ui.manager.log.StudentListFragment
import ir.melvetia.myapplication.ui.manager.log.TopStudentsActivity
import ir.melvetia.myapplication.ui.manager.student.DisciplineFragment
import ir.melvetia.myapplication.ui.manager.student.ManagerStudentActivity
import ir.melvetia.myapplication.ui.manager.student.StudentDetailsActivity
import ir.melvetia.myapplication.ui.manager.teacher.ManagerTeacherActivity
import ir.melvetia.myapplication.ui.manager.weeklySchedule.weeklyTeacherSchedule
import ir.melvetia.myapplication.utils.TokenManager
import kotlin.concurrent.thread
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
import org.robolectric.shadows.ShadowToast

/**
 * The admin panel as a role-2 user meets it: signed in against the server stand-in (token saved),
 * the school's classes, teachers and students on the phone, then each screen used through its views.
 */
@RunWith(AndroidJUnit4::class)
class AdminPanelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getDatabase(app)

    @Before
    fun signIn() {
        thread { db.clearAllTables() }.join()
        SchoolServer.loginAs(2)
    }

    @After
    fun signOut() {
        TokenManager.logout(app)
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** The seed school's two classes (one row per lesson), its teachers and a student in each grade. */
    private fun seedSchool() = runBlocking {
        val schoolId = TokenManager.getSchoolIdsharedPref(app)!!.toInt()
        listOf("ریاضی", "علوم").forEach {
            db.classDao().insertClass(ClassEntity(schoolId = schoolId, name = "هشتم ب", paie = 8, capacity = 35,
                teacherId = null, gradeId = 8, gradeName = it))
        }
        db.classDao().insertClass(ClassEntity(schoolId = schoolId, name = "سوم الف", paie = 3, capacity = 30,
            teacherId = null, gradeId = 3, gradeName = "فارسی"))
        db.teacherDao().insert(Teacher(firstName = "محمد", lastName = "حسینی", specialty = "ریاضی",
            personalId = "100201", username = "100201"))
        db.usersDao().insertUser(Users(username = "1360123457", firstName = "امیر", lastName = "کریمی", roleId = 5))
        db.studentDao().insertStudent(Student(nationalCode = "1360123457", schoolId = schoolId, fatherName = "علی",
            mobile = "09120000001", className = "هشتم ب", name = "امیر", lastName = "کریمی"))
        db.classDao().getClassesByName("هشتم ب").orEmpty().forEach {
            db.studentClassDao().insertStudentClass(StudentClass(studentNationalCode = "1360123457", classId = it.id))
        }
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

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Starts the activity that [from] asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        return start(Class.forName(intent.component!!.className) as Class<T>, intent)
    }

    private fun RecyclerView.rowTexts(): List<String> {
        measure(0, 0); layout(0, 0, 1000, 4000)
        return (0 until childCount).map { i -> texts(getChildAt(i)).joinToString(" ") }
    }

    private fun texts(v: View): List<String> = when (v) {
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** Picks [text] from a dropdown field the way a tap on the list does. */
    private fun AutoCompleteTextView.pick(text: String) {
        val position = (0 until adapter.count).first { adapter.getItem(it).toString() == text }
        setText(text, false)
        onItemClickListener.onItemClick(null, this, position, position.toLong())
        idle()
    }

    @Test
    fun addClassListsItsCardsAndAnEmptyNameIsRefused() {
        val screen = start(AddClass::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_class_list)
        screen.findViewById<AutoCompleteTextView>(R.id.actv_grade_spinner).setText("پایه هشتم", false)

        screen.findViewById<Button>(R.id.btn_add_class).performClick()
        idle()
        assertEquals("نام کلاس را وارد کنید", ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.et_class_name).setText("هشتم الف")
        screen.findViewById<Button>(R.id.btn_add_class).performClick()
        waitUntil { list.rowTexts().isNotEmpty() }
        assertTrue(list.rowTexts().all { it == "هشتم الف - پایه هشتم" })
        waitUntil { runBlocking { db.classDao().getClassesByName("هشتم الف").orEmpty() }.size == 14 }
        val rows = runBlocking { db.classDao().getClassesByName("هشتم الف").orEmpty() }
        assertTrue(rows.all { it.paie == 8 && it.schoolId == 1 && !it.isSynced })
    }

    @Test
    fun lessonsOfAClassAreAddedAndRemoved() {
        seedSchool()
        val classes = start(AddClass::class.java)
        val cards = classes.findViewById<RecyclerView>(R.id.rv_class_list)
        waitUntil { cards.rowTexts().contains("سوم الف - پایه سوم") }
        cards.layoutManager!!.findViewByPosition(cards.rowTexts().indexOf("سوم الف - پایه سوم"))!!.performClick()
        val screen: AddListLessonActivity = next(classes)
        val lessons = screen.findViewById<RecyclerView>(R.id.rv_lessons)
        waitUntil { lessons.rowTexts() == listOf("فارسی") }

        screen.findViewById<EditText>(R.id.actv_class_name).setText("هنر")
        screen.findViewById<Button>(R.id.btn_submit).performClick()
        waitUntil { lessons.rowTexts() == listOf("فارسی", "هنر") }

        lessons.getChildAt(0).findViewById<View>(R.id.btn_delete_lesson).performClick()
        waitUntil { lessons.rowTexts() == listOf("هنر") }
        val stored = runBlocking { db.classDao().getClassesByName("سوم الف").orEmpty() }
        assertTrue(stored.single { it.gradeName == "فارسی" }.let { it.deleted && !it.isSynced && it.version == 2 })
    }

    @Test
    fun aCellOfTheWeeklyScheduleIsKept() {
        seedSchool()
        var screen = start(WeeklyScheduleActivity::class.java)
        val classField = screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewClass)
        waitUntil { classField.adapter != null && classField.adapter.count == 2 }
        classField.pick("هشتم ب")
        screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteSlot_2_3).pick("علوم")
        waitUntil { runBlocking { db.weeklyScheduleDao().getSchedulesByGradeNameAndSchoolCode("هشتم ب", 1) }.isNotEmpty() }

        screen = start(WeeklyScheduleActivity::class.java)
        val again = screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewClass)
        waitUntil { again.adapter != null && again.adapter.count == 2 }
        again.pick("هشتم ب")
        val cell = screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteSlot_2_3)
        waitUntil { cell.text.toString() == "علوم" }
        assertEquals("", screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteSlot_2_4).text.toString())
    }

    @Test
    fun aTeacherIsAddedThenAssignedToALessonOfAClass() {
        seedSchool()
        val screen = start(ManagerTeacherActivity::class.java)
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        idle()
        val form = screen.supportFragmentManager.fragments.first().requireView()
        form.findViewById<EditText>(R.id.et_teacher_name).setText("مریم")
        form.findViewById<EditText>(R.id.et_teacher_family).setText("احمدی")
        form.findViewById<EditText>(R.id.et_teacher_specialty).setText("علوم")
        form.findViewById<EditText>(R.id.et_personnel_code).setText("100200")
        form.findViewById<EditText>(R.id.et_teacher_mobile).setText("09121110001")
        form.findViewById<Button>(R.id.btn_add_teacher).performClick()
        val teachers = form.findViewById<RecyclerView>(R.id.rv_teachers_list)
        waitUntil { teachers.rowTexts().any { it.startsWith("مریم احمدی") } }
        runBlocking {
            assertEquals("100200", db.teacherSchoolDao().getSchoolsByTeacher("100200").single().teacherId)
            assertEquals(4, db.usersDao().getUserByUsername("احمدی")!!.roleId)
        }

        pager.currentItem = 1
        idle()
        val assign = screen.supportFragmentManager.fragments.last().requireView()
        assign.findViewById<AutoCompleteTextView>(R.id.autoCompleteClass).pick("هشتم ب")
        assign.findViewById<AutoCompleteTextView>(R.id.autoCompleteSubject).pick("علوم")
        val rows = assign.findViewById<RecyclerView>(R.id.recyclerViewClassSubjects)
        waitUntil { rows.rowTexts().size == 1 }
        val spinner = rows.getChildAt(0).findViewById<Spinner>(R.id.spinnerTeacher)
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "مریم احمدی" })
        waitUntil {
            runBlocking { db.classDao().getClassesByName("هشتم ب").orEmpty() }.single { it.gradeName == "علوم" }.teacherId == 100200
        }
    }

    @Test
    fun aStudentIsAddedWithAClassAndTheirDetailsAreShownAndEdited() {
        seedSchool()
        val screen = start(ManagerStudentActivity::class.java)
        idle()
        screen.findViewById<EditText>(R.id.et_student_name).setText("نیما")
        screen.findViewById<EditText>(R.id.et_student_family).setText("صادقی")
        screen.findViewById<EditText>(R.id.et_student_father_name).setText("حمید")
        screen.findViewById<EditText>(R.id.et_national_code).setText("1360123458")
        screen.findViewById<EditText>(R.id.et_student_mobile).setText("09120000003")
        val classField = screen.findViewById<AutoCompleteTextView>(R.id.spinner_add_student)
        waitUntil { classField.adapter != null && classField.adapter.count == 2 }
        classField.pick("هشتم ب")
        screen.findViewById<Button>(R.id.btn_add_student).performClick()
        waitUntil { runBlocking { db.studentClassDao().getClassesForStudent("1360123458").first() }.size == 2 }

        val details = start(StudentDetailsActivity::class.java,
            Intent(app, StudentDetailsActivity::class.java).putExtra("nationalCode", "1360123458"))
        val name = details.findViewById<TextView>(R.id.tvStudentName)
        waitUntil { name.text.toString() == "نیما صادقی" }
        val tabs = details.findViewById<TabLayout>(R.id.tabLayout)
        waitUntil { tabs.tabCount == 4 }
        assertEquals(listOf("نمرات", "انضباطی", "غیبت‌ها", "پروفایل"), (0 until 4).map { tabs.getTabAt(it)!!.text })

        details.findViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        idle()
        val profile = details.supportFragmentManager.fragments.last().requireView()
        val father = profile.findViewById<EditText>(R.id.et_father_name)
        waitUntil { father.text.toString() == "حمید" }
        father.setText("حمیدرضا")
        profile.findViewById<Button>(R.id.btn_save_changes).performClick()
        waitUntil { runBlocking { db.studentDao().getStudentByNationalCode("1360123458") }?.fatherName == "حمیدرضا" }
    }

    @Test
    fun aCommentIsWrittenForAStudentAndShownInTheirDiscipline() {
        seedSchool()
        val screen = start(AdminEnterCommentsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewStudents)
        waitUntil { list.rowTexts().isNotEmpty() }
        screen.findViewById<EditText>(R.id.etSearch).setText("کریمی")
        assertTrue(list.rowTexts().all { it.contains("امیر کریمی") })

        list.getChildAt(0).findViewById<ImageButton>(R.id.btnDiscipline).performClick()
        idle()
        val sheet = (screen as FragmentActivity).supportFragmentManager.findFragmentByTag("NoteInputBottomSheet")!!.requireView()
        sheet.findViewById<ImageButton>(R.id.star_button).performClick()
        sheet.findViewById<EditText>(R.id.noteEditText).setText("نمره کامل در آزمون")
        sheet.findViewById<Button>(R.id.saveButton).performClick()
        waitUntil { runBlocking { db.commentDao().getCommentsByStudent10(1360123457L) }.any { it.type == "reward" } }

        list.getChildAt(0).performClick()
        val details: StudentDetailsActivity = next(screen)
        details.findViewById<ViewPager2>(R.id.viewPager).let { waitUntil { it.adapter != null }; it.currentItem = 1 }
        idle()
        val discipline = details.supportFragmentManager.fragments.filterIsInstance<DisciplineFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { discipline.rowTexts().any { it.contains("نمره کامل در آزمون") } }
    }

    @Test
    fun topStudentsTabsListTheirReports() {
        seedSchool()
        runBlocking {
            db.attendanceRecordDao().insertAttendance(AttendanceRecord(studentId = "1360123457", sessionNumber = 1,
                status = "absent", classId = 2, isPresent = false))
        }
        val screen = start(TopStudentsActivity::class.java)
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        waitUntil { tabs.tabCount == 4 }
        assertEquals("کمترین غیبت", tabs.getTabAt(3)!!.text)
        screen.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)
            .selectedItemId = R.id.menu_attention_needed
        waitUntil { tabs.getTabAt(3)?.text == "بیشترین غیبت" }
        screen.findViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        idle()
        val rows = screen.supportFragmentManager.fragments.filterIsInstance<StudentListFragment>().single { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.recyclerViewStudents)
        waitUntil { rows.adapter != null && rows.rowTexts().any { it.contains("امیر") } }
    }
}
