/*
 * Runs the admin home screen. On creation it reads a school id from the stored token, saves it to
 * "AppPrefs" under "school_id", and asks SchoolViewModel for the school name, which replaces the
 * toolbar title when it arrives. A two-column grid of AdminMenuItem entries opens the management
 * screens, and the options menu offers logout and a sync run. Logout goes through a confirmation
 * dialog and then MainViewModel.onLogoutConfirmed. Only when logoutEvent fires does the activity
 * clear the task and open MainActivity.
 */
package ir.melvetia.myapplication.ui.manager

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.API.JwtDecoder
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.MainRepository
import ir.melvetia.myapplication.data.repository.SchoolRepository
import ir.melvetia.myapplication.factory.MainViewModelFactory
import ir.melvetia.myapplication.factory.SchoolViewModelFactory
import ir.melvetia.myapplication.model.AdminMenuItem
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.manager.adapter.AdminMenuAdapter
import ir.melvetia.myapplication.ui.manager.classes.AddClass
import ir.melvetia.myapplication.ui.manager.classes.WeeklyScheduleActivity
import ir.melvetia.myapplication.ui.manager.comments.AdminEnterCommentsActivity
import ir.melvetia.myapplication.ui.manager.log.TopStudentsActivity
import ir.melvetia.myapplication.ui.manager.student.ManagerStudentActivity
import ir.melvetia.myapplication.ui.manager.teacher.ManagerTeacherActivity
import ir.melvetia.myapplication.ui.manager.weeklySchedule.weeklyTeacherSchedule
import ir.melvetia.myapplication.ui.synceHelper.adminSynceHelper
import ir.melvetia.myapplication.ui.teacherPanel.MainViewModel
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.SchoolViewModel

class AdminActivity : AppCompatActivity() {

    // ViewModels
    private val mainViewModel: MainViewModel by viewModels {
        // This factory runs only when the ViewModel store has no MainViewModel yet, so the
        // database and repository are built once per ViewModel lifetime, not on every rotation.
        val db = AppDatabase.getDatabase(applicationContext)
        val repository = MainRepository(db, applicationContext)
        MainViewModelFactory(repository)
    }

    /**
     * Same lazy pattern as mainViewModel, but only the school DAO is handed to the repository.
     */
    private val schoolViewModel: SchoolViewModel by viewModels {
        val dao = AppDatabase.getDatabase(applicationContext).schoolEntityDao()
        SchoolViewModelFactory(SchoolRepository(dao))
    }

    /**
     * Assigned in onCreate before saveSchoolId uses it; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences


    /**
     * Shows a message once per msgId unless isCritical, keeping the last acknowledged id in
     * "NotificationPrefs". Example: stored 5, msgId 5 and not critical means nothing is shown;
     * msgId 6 is shown. A critical message is always shown and cannot be dismissed with back or an
     * outside tap.
     */
    private fun showAdminNotificationDialog(msgId: Int, title: String, content: String, url: String?, isCritical: Boolean) {
        val prefs = getSharedPreferences("NotificationPrefs", MODE_PRIVATE)
        // The default of -1 makes any non-negative id count as new on first use.
        val lastSeenId = prefs.getInt("last_msg_id", -1)

        // اگر پیام اجباری است یا شماره پیام جدیدتر از آخرین پیامی است که دیده شده
        if (isCritical || msgId > lastSeenId) {
            // The id is recorded only from a button press, so a non-critical dialog dismissed by
            // back or an outside tap stays unseen and appears again next time.
            val builder = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!isCritical)
                .setPositiveButton("متوجه شدم") { _, _ ->
                    // ذخیره پیام به عنوان خوانده شده
                    prefs.edit().putInt("last_msg_id", msgId).apply()
                }

            // The link button is added only for a non-null, non-empty url.
            if (!url.isNullOrEmpty()) {
                builder.setNeutralButton("مشاهده جزئیات") { _, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    // حتی با مشاهده لینک هم آن را خوانده شده در نظر می‌گیریم
                    prefs.edit().putInt("last_msg_id", msgId).apply()
                }
            }
            builder.show()

        }
    }

    private fun setupRecyclerMenu() {
        // راه اندازی RecyclerView
        val recyclerView = findViewById<RecyclerView>(R.id.menuRecyclerView)
        // With two columns, the seven items below fill four rows, and the last row holds one item.
        recyclerView.layoutManager = GridLayoutManager(this, 2) // 2 ستون

        // لیست منوها
        val menuItems = listOf(
            AdminMenuItem("مدیریت دانش‌آموزان", R.drawable.ic_students) {
                startActivity(Intent(this, ManagerStudentActivity::class.java))
            },
            AdminMenuItem("مدیریت معلم‌ها", R.drawable.ic_teachers) {
                startActivity(Intent(this, ManagerTeacherActivity::class.java))
            },
            AdminMenuItem("برنامه هفتگی کلاس‌ها", R.drawable.ic_schedule) {
                startActivity(Intent(this, WeeklyScheduleActivity::class.java))
            },
            AdminMenuItem("برنامه هفتگی معلم", R.drawable.ic_teacher_schedule) {
                startActivity(Intent(this, weeklyTeacherSchedule::class.java))
            },
            AdminMenuItem("کلاس‌بندی", R.drawable.ic_classroom) {
                startActivity(Intent(this, AddClass::class.java))
            },
            AdminMenuItem("ثبت نظر و تشویق", R.drawable.ic_comments) {
                // ۱. انتقال به فعالیت جدید
                val intent = Intent(this, AdminEnterCommentsActivity::class.java)
                startActivity(intent)
            },
            AdminMenuItem("برترین دانش‌آموزان", R.drawable.ic_star) {
                // ۱. انتقال به فعالیت جدید
                val intent = Intent(this, TopStudentsActivity::class.java)
                startActivity(intent)
            }
        )

        // اتصال Adapter
        recyclerView.adapter = AdminMenuAdapter(menuItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the findViewById calls below.
        setContentView(R.layout.admin_activity)

        // تنظیم Toolbar
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Placeholder title that stays until schoolName emits in observeViewModels.
        supportActionBar?.title = "در حال بارگذاری..."

        sharedPreferences = getSharedPreferences("AppPrefs", MODE_PRIVATE)


        // ۱. استخراج schoolId از توکن (فقط یک بار در ابتدای اجرا)
        val token = TokenManager.getToken(this)
        // A missing token is passed as "", and a null decoder result becomes "", so schoolId is
        // never null. An empty value is still saved and overwrites any earlier id.
        val schoolId = JwtDecoder.getSchoolId(token ?: "") ?: ""

        // ۲. ذخیره schoolId برای استفاده‌های بعدی در والد فعلی
        saveSchoolId(schoolId)

        Log.d("AdminActivity", "Saved School ID: $schoolId")
        // An empty or non-numeric id gives null and skips the name fetch, leaving the placeholder
        // title; "12" gives 12, "abc" gives null.
        val schoolCode = schoolId.toIntOrNull()
        Log.d("AdminActivity", "Saved School ID: $schoolCode")
        if (schoolCode != null) {
            Log.d("schoolCode", schoolCode.toString())
            schoolViewModel.fetchSchoolName(schoolCode)
        }

        // راه اندازی RecyclerView
        setupRecyclerMenu()
        // G. مشاهده تغییرات
        observeViewModels()

    }

    private fun observeViewModels() {

        // مشاهده وضعیت خروج
        mainViewModel.logoutEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                // Navigation also finishes this activity, so the event leads to at most one screen
                // change here.
                navigateToLoginScreen()
            }
        }

        // مشاهده اسم مدرسه
        schoolViewModel.schoolName.observe(this) { name ->
            // به محض دریافت، اسم را در Toolbar نمایش بده
            supportActionBar?.title = name
        }

    }


    /**
     * apply writes to disk in the background, but the in-memory preferences update at once, so
     * getSavedSchoolId sees the new id right away.
     */
    private fun saveSchoolId(schoolId: String) {
        val editor = sharedPreferences.edit()
        editor.putString("school_id", schoolId)
        editor.apply()
    }

    companion object {
        /**
         * Returns "" when nothing is saved. Callers must pass the "AppPrefs" preferences, or the
         * key will not be found.
         */
        fun getSavedSchoolId(prefs: SharedPreferences): String {
            return prefs.getString("school_id", "") ?: ""
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.action_logout -> {
                showLogoutConfirmationDialog()
                true
            }

            R.id.action_sync -> {

                // Each press enqueues a new sync and attaches a fresh observer to its LiveData, so
                // each run reports its own result.
                val workInfoLiveData  = adminSynceHelper.enqueueSyncForAdmin(this)

                Toast.makeText(this, "همگام‌سازی آغاز شد...", Toast.LENGTH_SHORT).show()

                workInfoLiveData .observe(this) { workInfos ->
                    if (workInfos.isNullOrEmpty()) return@observe

                    // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the result is
                    // judged only after every work has stopped.
                    val allFinished = workInfos.all { it.state.isFinished }
                    if (!allFinished) return@observe

                    // Detaching before the toasts stops later emissions of the same finished list
                    // from repeating them; this removes every observer this activity holds on that
                    // LiveData.
                    workInfoLiveData .removeObservers(this)

                    // Cancelled work makes the run count as failed, but the FAILED filter below
                    // does not log it. Example: three works, two SUCCEEDED and one CANCELLED, give
                    // the error toast and no log lines.
                    val allSucceeded = workInfos.all { it.state == WorkInfo.State.SUCCEEDED }

                    if (allSucceeded) {

                        Toast.makeText(this, "✅ همگام‌سازی با موفقیت انجام شد", Toast.LENGTH_LONG).show()

                    } else {
                        Toast.makeText(
                            this,
                            "❌ خطایی در همگام‌سازی رخ داد. لاگ‌ها را بررسی کنید.",
                            Toast.LENGTH_LONG
                        ).show()


                        workInfos.filter { it.state == WorkInfo.State.FAILED }.forEach { failedWork ->
                            Log.e("SyncFail", "Admin Worker failed with ID: ${failedWork.id}")
                            // outputData holds whatever data the worker set when it failed.
                            Log.e("SyncFail", "Output data: ${failedWork.outputData}")
                        }

                    }
                }

                true

            }

            else -> super.onOptionsItemSelected(item)
        }
    }



    /**
     * The dialog view is inflated with a null parent, so the layout's root layout params are not
     * applied.
     */
    private fun showChangePasswordDialog() {

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_change_password, null)
        val etCurrentPassword = dialogView.findViewById<EditText>(R.id.et_current_password)
        val etNewPassword = dialogView.findViewById<EditText>(R.id.et_new_password)
        val etConfirmPassword = dialogView.findViewById<EditText>(R.id.et_confirm_password)

        AlertDialog.Builder(this)
            .setTitle("تغییر رمز عبور")
            .setView(dialogView)
            .setPositiveButton("تایید") { dialog, _ ->
                val currentPassword = etCurrentPassword.text.toString()
                val newPassword = etNewPassword.text.toString()
                val confirmPassword = etConfirmPassword.text.toString()

                // AlertDialog closes on any button press, so a failed check closes the dialog as
                // well, and the user must reopen it.
                if (validatePasswordInput(currentPassword, newPassword, confirmPassword)) {
                    changePassword(currentPassword, newPassword)
                }
            }
            .setNegativeButton("انصراف", null)
            .show()
    }



    /**
     * Checks run in order, and only the first failing one shows its toast. Example: ("", "abc",
     * "abc") reports empty fields, while ("x", "abcde", "abcde") reports the length, since 5 < 6.
     * Only the new password's length is checked.
     */
    private fun validatePasswordInput(current: String, new: String, confirm: String): Boolean {
        return when {
            current.isEmpty() || new.isEmpty() || confirm.isEmpty() -> {
                Toast.makeText(this, "لطفاً تمام فیلدها را پر کنید", Toast.LENGTH_SHORT).show()
                false
            }
            new != confirm -> {
                Toast.makeText(this, "رمز جدید و تأیید آن مطابقت ندارند", Toast.LENGTH_SHORT).show()
                false
            }
            new.length < 6 -> {
                Toast.makeText(this, "رمز عبور باید حداقل ۶ کاراکتر باشد", Toast.LENGTH_SHORT).show()
                false
            }
            else -> {
                true
            }
        }
    }

    private fun changePassword(currentPassword: String, newPassword: String) {
    }


    /**
     * The negative button passes null, so it only closes the dialog and logout is never started.
     */
    private fun showLogoutConfirmationDialog() {
        AlertDialog.Builder(this).setTitle("خروج از حساب کاربری")
            .setMessage("آیا برای خروج مطمئن هستید؟")
            .setPositiveButton("بله") { _, _ ->


                mainViewModel.onLogoutConfirmed()

                // logoutEvent navigates once the data and the token are cleared.
                Toast.makeText(this, "در حال خروج...", Toast.LENGTH_SHORT).show()
            }.setNegativeButton("خیر", null).show()
    }

    private fun navigateToLoginScreen() {

        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK removes every activity in the task, so back cannot return
            // to the admin screens.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK


            // Marks this start as a logout through the FORCE_LOGOUT extra.
            putExtra("FORCE_LOGOUT", true)
        }

        startActivity(intent)
        // Ends this instance directly as well, after the new task is started.
        finish()
    }

}
