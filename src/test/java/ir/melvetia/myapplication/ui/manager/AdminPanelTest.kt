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
import android.webkit.WebView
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
import ir.melvetia.myapplication.ui.manager.log.TopStudentsActivity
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
            mobile = "09120000001", className = "هشتم ب"))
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
        val rows = runBlocking { db.classDao().getClassesByName("هشتم الف").orEmpty() }
        assertEquals(14, rows.size)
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
}
