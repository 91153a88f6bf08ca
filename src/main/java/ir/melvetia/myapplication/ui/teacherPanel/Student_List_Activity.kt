/*
 * Opens a tabbed student screen for one class. It reads the class name, server id and school id
 * from the launching intent, saves the school id to shared preferences, then looks the class up in
 * the local database off the main thread. The class's paie value decides which set of tab titles
 * is shown. Only after that lookup finishes does setupTabs attach the adapter, the swipe lock and
 * the tab titles.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.teacherStudentTabsAdapter

class Student_List_Activity : AppCompatActivity() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var adapter: teacherStudentTabsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teacher_activity_student_tabs2)

        // A missing extra becomes an empty string. An empty server id then fails toIntOrNull, so
        // the screen falls back to the non-primary tabs.
        val className = intent.getStringExtra("class_name") ?: ""
        val serverId = intent.getStringExtra("server_id") ?: ""
        // A missing or non-numeric school id is stored as -1.
        val schoolId = intent.getStringExtra("school_id")?.toIntOrNull() ?: -1

        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // This is written before any tab exists. apply() updates the in-memory preferences at once
        // and writes to disk later.
        prefs.edit().putInt("id_school_current", schoolId).apply()

        Log.d("StudentListDebug", "Activity Created. ClassName: '$className', ServerId: '$serverId'")

        viewPager = findViewById(R.id.viewPager20)
        tabLayout = findViewById(R.id.tabLayout)

        // setupTabs runs only after the lookup. If the activity is destroyed first, lifecycleScope
        // cancels the coroutine and no tabs are built.
        lifecycleScope.launch {
            val serverIdInt = serverId.toIntOrNull()
            // This stays false for an invalid id and for an unknown class, so both failure paths
            // show the non-primary tabs.
            var isPrimary = false

            if (serverIdInt == null) {
                Log.e("StudentListDebug", "ServerId is null or not a valid integer!")
            } else {
                Log.d("StudentListDebug", "Querying database for class with ID: $serverIdInt")

                // The DAO query runs on the IO dispatcher. Execution then resumes on the main
                // thread, where the views are touched.
                val classEntity = withContext(Dispatchers.IO) {
                    AppDatabase.getDatabase(applicationContext).classDao().getClassByServerId(serverIdInt)
                }

                if (classEntity == null) {
                    Log.e("StudentListDebug", "Class with ID $serverIdInt NOT FOUND in local database!")
                } else {
                    Log.d("StudentListDebug", "Class found! Name: ${classEntity.name}, Paie: ${classEntity.paie}")
                    // The range is inclusive: paie 1 or 6 gives true, while 0 or 7 gives false.
                    isPrimary = classEntity.paie in 1..6
                }
            }

            Log.d("StudentListDebug", "Final decision: isPrimarySchool = $isPrimary. Setting up tabs...")
            setupTabs(className, isPrimary)
        }
    }

    private fun setupTabs(className: String, isPrimary: Boolean) {
        adapter = teacherStudentTabsAdapter(this)
        adapter.setInitialData(className, isPrimary)

        viewPager.adapter = adapter

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // قفل کردن جابه‌جایی صفحه در تب سوم (۲)
                viewPager.isUserInputEnabled = position != 2
            }
        })

        // attach() needs the adapter already set on viewPager, which is done above. Any position
        // past 2 gets an empty title.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = if (isPrimary) {
                when (position) {
                    0 -> "حضور و غیاب"
                    1 -> "ثبت نمره توصیفی"
                    2 -> "کارنامه توصیفی"
                    else -> ""
                }
            } else {
                when (position) {
                    0 -> "حضور و غیاب"
                    1 -> "دفتر نمره"
                    2 -> "لیست نمره"
                    else -> ""
                }
            }
        }.attach()
    }
}
