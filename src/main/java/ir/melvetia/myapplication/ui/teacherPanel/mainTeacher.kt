/*
 * Hosts the teacher's main screen: a toolbar titled with the name from the stored token, three
 * swipeable tabs, and a button that opens a profile bottom sheet. The toolbar menu either starts a
 * sync through teacherSynceHelper and reports its result in toasts, or asks the user to confirm
 * logout. Logout goes through the view model, and the view model's logoutEvent also sends the user
 * back to MainActivity. Every route to the login screen uses navigateToLoginScreen, which clears
 * the task.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkInfo
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.MainRepository
import ir.melvetia.myapplication.factory.MainViewModelFactory
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.synceHelper.teacherSynceHelper
import ir.melvetia.myapplication.ui.teacherPanel.adapter.teacherFirstPageAdapter
import ir.melvetia.myapplication.ui.teacherPanel.bottomFragment.ProfileBottomSheetFragment
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.utils.checkAndRequestNotificationPermission

class mainTeacher : AppCompatActivity() {

    /**
     * The lambda runs only when the view model is first needed and no instance already exists for
     * this activity, so the database and repository are built then.
     */
    private val viewModel: MainViewModel by viewModels {
        val database = AppDatabase.getDatabase(applicationContext)
        val repository = MainRepository(database, applicationContext)
        MainViewModelFactory(repository)
    }

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var toolbar: Toolbar
    private lateinit var fabProfile: FloatingActionButton

    /**
     * These are filled in setupUI and later read for the toolbar title and the bottom sheet.
     */
    private var name:String = ""
    private var userName:String = ""
    private var lastName:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teacher_activity_student_tabs)
        /**
         * درخواست اجازه نوتیفیکیشن ..
         */
        checkAndRequestNotificationPermission("teacherTag")
        // setupUI assigns the lateinit views, so it must run before any code that touches them.
        setupUI()
        observeViewModel()
    }

    private fun setupUI() {

        // If a TokenManager getter returns null, toString() turns it into the text "null", which
        // then shows in the title.
        name =  TokenManager.getNameFromToken(this).toString()
        // userName holds the teacher id from the token, not a login name.
        userName =  TokenManager.getTeacherIdFromToken(this).toString()
        lastName =  TokenManager.getLastNameFromToken(this).toString()

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = "$name $lastName"
        fabProfile = findViewById(R.id.fabProfile)

        viewPager = findViewById(R.id.viewPager20)
        tabLayout = findViewById(R.id.tabLayout)

        viewPager.adapter = teacherFirstPageAdapter(this)
        // The number of tabs comes from the adapter's item count. Titles exist only for positions
        // 0 to 2, and any further page gets an empty title. attach() keeps tab selection and page
        // position in step.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> "لیست کلاسها"
                1 -> "آخرین موارد ثبت شده"
                2 -> "لیست دانش‌آموزان"
                else -> ""
            }
        }.attach()


        // The sheet gets the values read in setupUI, so a token change after creation is not
        // reflected.
        fabProfile.setOnClickListener {
            val bottomSheetFragment = ProfileBottomSheetFragment.newInstance(
                name, lastName, userName
            )
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        }
    }

    private fun observeViewModel() {
        // The observer is tied to this activity's lifecycle. It navigates only when
        // getContentIfNotHandled returns non-null content.
        viewModel.logoutEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                navigateToLoginScreen()
            }
        }
    }

    // --- منوی Toolbar ---

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.action_about_us -> {
                Log.d("logloglog", "درباره ما")
                true
            }

            R.id.action_sync -> {
                // The returned LiveData carries a list of WorkInfo for the enqueued sync work.
                val workInfoLiveData =
                    teacherSynceHelper.enqueueSyncForTeacher(
                        this
                    )
                Toast.makeText(
                    this,
                    "همگام‌سازی آغاز شد...",
                    Toast.LENGTH_SHORT
                ).show()

                // Results are reported only once the list is non-empty and every item is finished
                // (succeeded, failed or cancelled). Then this activity's observers are removed
                // from that LiveData. For example, with two items, one SUCCEEDED and one FAILED,
                // the error toast shows. Each tap on sync enqueues again and adds a new observer.
                workInfoLiveData.observe(this, Observer { workInfos ->
                    if (!workInfos.isNullOrEmpty() && workInfos.all { it.state.isFinished }) {
                        // حذف observer بعد از اتمام
                        workInfoLiveData.removeObservers(this)

                        val allSucceeded = workInfos.all { it.state == WorkInfo.State.SUCCEEDED }
                        if (allSucceeded) {
                            Toast.makeText(
                                this,
                                "✅ همگام‌سازی با موفقیت انجام شد",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                this,
                                "❌ خطایی در همگام‌سازی رخ داد",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                })

                // Returning true marks the item as handled, so the superclass is not consulted.
                true
            }

            R.id.action_logout -> {
                // Logout happens only after the user confirms in the dialog. "خیر" just closes it.
                showLogoutConfirmationDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    private fun showLogoutConfirmationDialog() {
        AlertDialog.Builder(this)
            .setTitle("خروج از حساب کاربری")
            .setMessage("آیا برای خروج مطمئن هستید؟")
            .setPositiveButton("بله") { _, _ ->
                viewModel.onLogoutConfirmed()
                Toast.makeText(this, "در حال خروج...", Toast.LENGTH_SHORT).show()
                navigateToLoginScreen()
            }
            .setNegativeButton("خیر", null)
            .show()
    }

    private fun navigateToLoginScreen() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes this screen from the back stack, and finish()
        // ends it right away.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }


}
