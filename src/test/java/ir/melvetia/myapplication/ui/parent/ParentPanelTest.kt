package ir.melvetia.myapplication.ui.parent

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.studentPanel.ElementaryStudentLinkCartActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentLinkCart
import ir.melvetia.myapplication.utils.TokenManager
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
    fun dashboardShowsTheParentAndTheFirstChild() {
        val main = Robolectric.buildActivity(ParentMainActivity::class.java).setup().get()

        waitUntil { main.text(R.id.parent_child_info).contains("امیر") }
        assertEquals("علی کریمی", main.text(R.id.parent_user_name))
        assertEquals(amir, SessionManager(app).getSelectedStudentId())
        waitUntil { SessionManager(app).getSelectedStudentPaie() == "8" }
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
    fun messagesWithoutASelectedChildAskForOne() {
        Robolectric.buildActivity(ParentMessagesActivity::class.java).setup()
        assertEquals("لطفاً ابتدا یک دانش‌آموز را انتخاب کنید.", ShadowToast.getTextOfLatestToast())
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
