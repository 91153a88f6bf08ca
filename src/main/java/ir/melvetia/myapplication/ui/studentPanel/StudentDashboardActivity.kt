/*
 * Shows the student's dashboard: a two-tab ViewPager whose first tab depends on the grade level
 * loaded through MainViewModel, a toolbar title built from the token's names plus school and
 * grade, and a menu for sync, logout and one file download. onCreate builds the toolbar and pager,
 * asks the view model to load details using IDs from TokenManager, then observes schoolName and
 * gradeLevel, and a new grade level replaces the pager adapter so the first tab is rebuilt. Sync
 * enqueues work and, once every worker has succeeded, downloads pending files on IO. Logout wipes
 * the database, tokens, prefs and files on IO, then returns to MainActivity in a cleared task.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkInfo

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.melvetia.myapplication.API.RetrofitClient

import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.MainRepository
import ir.melvetia.myapplication.factory.MainViewModelFactory
import ir.melvetia.myapplication.sync.download.FileDownloaderService
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.downloadManager.FileDownloadHelper
import ir.melvetia.myapplication.ui.synceHelper.StudentSynceHelper
import ir.melvetia.myapplication.ui.teacherPanel.MainViewModel
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudentDashboardActivity : AppCompatActivity() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Stays null until gradeLevel emits a non-null value; PagerAdapter reads it when it creates
     * the first tab, so while it is null that tab is DashboardSummaryFragment.
     */
    private var studentGradeLevel: String? = null

    private val TAG = "StudentDashboard"

    // کد درخواست مجوز اعلان‌ها
    private val NOTIFICATION_PERMISSION_REQUEST_CODE = 1001

    /**
     * The factory lambda runs on first access, which is updateToolbarTitle inside setupToolbar, so
     * the database and repository are created there, using applicationContext.
     */
    private val viewModel: MainViewModel by viewModels {
        val database = AppDatabase.getDatabase(applicationContext)
        val repository = MainRepository(database, applicationContext)
        MainViewModelFactory(repository)
    }

    /**
     * setupViewPager must run before setupObservers, because the gradeLevel observer reads the
     * lateinit viewPager and would throw if it were not assigned yet. The first title has no
     * subtitle, because schoolName and gradeLevel have no values until loading finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_dashboard)
        Log.d(TAG, "onCreate: Activity starting.")

        setupToolbar()
        setupViewPager()
        loadStudentDetailsFromDb()
        setupObservers()

        // فراخوانی متد چک کردن مجوز نوتیفیکیشن
        checkAndRequestNotificationPermission()
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar1)
        setSupportActionBar(toolbar)
        updateToolbarTitle()
    }

    private fun setupViewPager() {
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager.adapter = PagerAdapter(this)

        // Tab titles go by position and must match PagerAdapter's order: 0 is the summary and 1 is
        // the tools tab.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> "خلاصه وضعیت"
                1 -> "ابزارها"
                else -> ""
            }
        }.attach()
    }

    private fun loadStudentDetailsFromDb() {
        Log.d(TAG, "loadStudentDetailsFromDb: Attempting to load details...")
        // The school ID is kept as text and parsed here, so a missing or non-numeric value becomes
        // null and no details are loaded.
        val schoolId = TokenManager.getSchoolIdsharedPref(this)?.toIntOrNull()
        val studentId = TokenManager.getTeacherIdFromToken(this)

        if (schoolId != null && studentId != null) {
            Log.d(TAG, "-> IDs are valid. Calling viewModel.loadStudentDetails...")
            viewModel.loadStudentDetails(schoolId, studentId)
        } else {
            Log.e(TAG, "-> School ID or Student ID is null. Cannot load details.")
        }
    }

    private fun setupObservers() {
        Log.d(TAG, "setupObservers: Setting up observers.")
        // One observer serves both LiveData, so a change to either rebuilds the title; it ignores
        // the emitted value and reads both current values in updateToolbarTitle.
        val titleObserver = Observer<String?> { updateToolbarTitle() }
        viewModel.schoolName.observe(this, titleObserver)
        viewModel.gradeLevel.observe(this, titleObserver)

        viewModel.gradeLevel.observe(this) { level ->
            if (level != null) {
                // The first non-null level, or a changed one, swaps the adapter, while a repeat of
                // the same value does nothing. A null emission is ignored, so a level already
                // known stays in effect.
                if (studentGradeLevel != level) {
                    Log.d(TAG, "Grade level determined: '$level'. Recreating PagerAdapter.")
                    studentGradeLevel = level
                    val currentItem = viewPager.currentItem
                    // FragmentStateAdapter keeps the fragments it has created, so only a fresh
                    // adapter makes createFragment run again with the new studentGradeLevel; the
                    // saved index is restored without animation, so the user stays on the same
                    // tab.
                    viewPager.adapter = PagerAdapter(this)
                    viewPager.setCurrentItem(currentItem, false)
                }
            }
        }
    }

    private fun updateToolbarTitle() {
        val studentName = TokenManager.getNameFromToken(this) ?: "دانش‌آموز"
        val studentLastName = TokenManager.getLastNameFromToken(this) ?: "گرامی"
        val schoolName = viewModel.schoolName.value
        val gradeLevel = viewModel.gradeLevel.value
        // The subtitle is added only when both values are non-empty; with a school name but a null
        // grade, the title is just the first and last name.
        val subtitle = if (!schoolName.isNullOrEmpty() && !gradeLevel.isNullOrEmpty()) " | $schoolName - $gradeLevel" else ""
        val finalTitle = "$studentName $studentLastName$subtitle"
        supportActionBar?.title = finalTitle
        Log.d(TAG, "Toolbar title updated to: '$finalTitle'")
    }



    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(ir.melvetia.myapplication.R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return when (item.itemId) {
            ir.melvetia.myapplication.R.id.action_sync -> {
                // Returns LiveData holding the WorkInfo list of the enqueued sync work.
                val workInfos = StudentSynceHelper.enqueueSyncForStudent(this)
                Toast.makeText(this, "همگام‌سازی آغاز شد...", Toast.LENGTH_SHORT).show()
                workInfos.observe(this) { infos ->
                            if (infos.isNullOrEmpty()) return@observe
                            // The observer fires on every state change and waits until each worker
                            // is finished, meaning SUCCEEDED, FAILED or CANCELLED.
                            if (infos.any { !it.state.isFinished }) return@observe
                            // Removed at this point so the result is handled only once, even if
                            // the LiveData emits again.
                            workInfos.removeObservers(this)

                            // With three workers where two SUCCEEDED and one FAILED, the error
                            // toast shows and only the failed one is logged; a CANCELLED worker
                            // also triggers the toast but is not logged, because the filter keeps
                            // only FAILED.
                            if (infos.any { it.state != WorkInfo.State.SUCCEEDED }) {
                                Toast.makeText(
                                    this,
                                    "❌ خطایی در همگام‌سازی رخ داد. لاگ‌ها را بررسی کنید.",
                                    Toast.LENGTH_LONG
                                ).show()
                                infos.filter { it.state == WorkInfo.State.FAILED }
                                    .forEach { failedInfo ->
                                        Log.e(
                                            "SyncFail",
                                            "Worker failed with ID: ${failedInfo.id}"
                                        )
                                        Log.e("SyncFail", "Output data: ${failedInfo.outputData}")
                                    }
                                return@observe
                            }

                            Toast.makeText(this, "✅ همگام‌سازی با موفقیت انجام شد. در حال بررسی دانلود فایل‌ها...", Toast.LENGTH_LONG).show()

                            // Pending files are downloaded only after every worker succeeded, on
                            // IO with the application context.
                            lifecycleScope.launch(Dispatchers.IO) {
                                FileDownloaderService(applicationContext).downloadPendingFiles()
                            }
                        }
                true
            }

            ir.melvetia.myapplication.R.id.action_logout -> {
                showLogoutConfirmationDialog()
                true
            }

            ir.melvetia.myapplication.R.id.action_about_us -> {
                // The URL root is BASE_URL cut before the first "Api/"; if BASE_URL has no "Api/",
                // substringBefore returns all of it. The fixed image path is then appended.
                val url2 =
                    "${RetrofitClient.BASE_URL.substringBefore("Api/")}flashcard/source/imgscrs/riazi10tajrobi04_061.jpg"
                FileDownloadHelper.downloadToInternalStorage(
                    this,
                    url2,
                    "riazi09__05009_quiz.jpg",
                    "riazi"
                )

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * چک کردن وضعیت اعلان‌ها و درخواست مجوز یا نمایش دیالوگ تنظیمات.
     */
    private fun checkAndRequestNotificationPermission() {
        // If notifications are already enabled there is nothing to request or show.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Log.d(TAG, "Notifications are already enabled.")
            return
        }

        Log.d(TAG, "Notifications are NOT enabled. Checking API level...")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, posting notifications needs the runtime POST_NOTIFICATIONS permission,
            // so it is requested only when not granted yet.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "API 33+. Requesting POST_NOTIFICATIONS permission.")
                Toast.makeText(this, "لطفا مجوز اعلان‌ها را تأیید کنید.", Toast.LENGTH_LONG).show()
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST_CODE)
            } else {
                // The permission is granted but notifications are still off, which a runtime
                // request cannot change, so the user is sent to settings.
                showNotificationSettingsDialog()
            }
        } else {
            // Below API 33 there is no runtime permission to request, so the settings dialog is
            // the only route.
            showNotificationSettingsDialog()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            NOTIFICATION_PERMISSION_REQUEST_CODE -> {
                // One permission was requested, so only the first result is checked; an empty
                // results array counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "✅ مجوز اعلان‌ها داده شد.", Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "POST_NOTIFICATIONS permission granted.")
                } else {
                    Toast.makeText(this, "❌ مجوز اعلان‌ها رد شد. لطفاً دستی فعال کنید.", Toast.LENGTH_LONG).show()
                    Log.d(TAG, "POST_NOTIFICATIONS permission denied.")
                }
            }
        }
    }

    private fun showNotificationSettingsDialog() {
        AlertDialog.Builder(this)
            .setTitle("اعلان‌ها فعال نیستند")
            .setMessage("برای دریافت به‌روزرسانی‌های مهم، لطفاً اعلان‌های برنامه را از تنظیمات فعال کنید.")
            .setPositiveButton("انتقال به تنظیمات") { _, _ ->
                val intent = Intent()
                // From API 26 the public action and EXTRA_APP_PACKAGE are used; older versions get
                // the action string and the package and uid extras set here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, this@StudentDashboardActivity.packageName)
                } else {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", this@StudentDashboardActivity.packageName)
                    intent.putExtra("app_uid", this@StudentDashboardActivity.applicationInfo.uid)
                }
                // If no activity handles the intent, startActivity throws; the error is caught and
                // shown as a toast.
                try { startActivity(intent) } catch (e: Exception) {
                    Toast.makeText(this, "متاسفانه امکان باز کردن تنظیمات فراهم نیست.", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "Error opening notification settings: ${e.message}")
                }
            }
            .setNegativeButton("فعلاً نه", null)
            .show()
    }

    /**
     * Inner, so createFragment reads the activity's current studentGradeLevel each time a fragment
     * is built.
     */
    private inner class PagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Only an exact match with this literal picks the elementary summary; null or any
                // other text gets the regular one.
                0 -> if (studentGradeLevel == "ابتدایی") {
                    Log.d(TAG, "PagerAdapter: Creating DashboardSummaryFragmentElementary.")
                    DashboardSummaryFragmentElementary()
                } else {
                    Log.d(TAG, "PagerAdapter: Creating DashboardSummaryFragment.")
                    DashboardSummaryFragment()
                }
                1 -> DashboardToolsFragment()
                else -> Fragment()
            }
        }
    }

    private fun showLogoutConfirmationDialog() {

            AlertDialog.Builder(this)

                .setTitle("خروج از حساب کاربری")

                .setMessage("آیا برای خروج مطمئن هستید؟")

                .setPositiveButton("بله") { _, _ ->

                    Toast.makeText(this, "در حال خروج...", Toast.LENGTH_SHORT).show()

                    // Database and file deletion block, so they run on IO and keep the main thread
                    // free.
                    lifecycleScope.launch(Dispatchers.IO) {

                        // Any exception skips the remaining steps, leaves the steps already done
                        // in place, and keeps the user on this screen with an error toast.
                        try {

                            val database = AppDatabase.getDatabase(this@StudentDashboardActivity)

                            // پاک کردن جداول دیتابیس

                            database.clearAllTables()

                            // VACUUM runs after clearing so the database file is rebuilt without
                            // the freed pages.
                            database.openHelper.writableDatabase.execSQL("VACUUM")

                            // پاک کردن توکن‌های کاربر

                            TokenManager.logout(this@StudentDashboardActivity)

                            // The sync times go too, so the next user's first sync fetches every row.
                            SharedPrefsHelper(this@StudentDashboardActivity).clearAll()

                            // پاک کردن فایل‌های کش

                            cacheDir.deleteRecursively()

                            // پاک کردن فایل‌های اپلیکیشن در دایرکتوری فایل‌ها

                            filesDir.deleteRecursively()

                            // پاک کردن کامل دیتابیس از سیستم فایل

                            deleteDatabase("app_database_name.db")

                            // The toast and the activity start must run on the main thread.
                            withContext(Dispatchers.Main) {

                                Toast.makeText(this@StudentDashboardActivity, "خروج از حساب انجام شد", Toast.LENGTH_SHORT).show()

                                navigateToLoginScreen()

                            }

                        } catch (e: Exception) {

                            Log.e("Logout", "Error during logout cleanup", e)

                            withContext(Dispatchers.Main) {

                                Toast.makeText(this@StudentDashboardActivity, "خطا در خروج از حساب", Toast.LENGTH_SHORT).show()

                            }

                        }

                    }

                }

                .setNegativeButton("خیر", null)

                .show()

    }





    fun navigateToLoginScreen() {

        val intent = Intent(this, MainActivity::class.java).apply {

            // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to the
            // logged-out dashboard.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        }

        startActivity(intent)

        // Ends this activity as well, so it is not kept running behind the login screen.
        finish()

    }

}
