/*
 * Shows the teacher's home panel: a two-column grid of menu tiles that open other teacher screens,
 * a toolbar welcome title, and an options menu for about, sync and logout. Two view models are
 * created lazily through factories over the shared database: TeacherViewModel loads the teacher
 * name, and MainViewModel handles logout. onCreate builds the menu and registers observers before
 * reading the teacher's id and names from the stored token. When the teacher name is emitted, the
 * title is rebuilt from those token names. Confirming logout asks MainViewModel to log out, and
 * its logout event then sends the user to MainActivity on a fresh task.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.MainRepository
import ir.melvetia.myapplication.data.repository.TeacherRepository
import ir.melvetia.myapplication.factory.MainViewModelFactory
import ir.melvetia.myapplication.factory.TeacherViewModelFactory
import ir.melvetia.myapplication.model.AdminMenuItem
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.manager.adapter.AdminMenuAdapter
import ir.melvetia.myapplication.ui.studentPanel.MessagesActivity
import ir.melvetia.myapplication.ui.synceHelper.teacherSynceHelper
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.TeacherViewModel

class TeacherPanelActivity : AppCompatActivity() {
    /**
     * Created on first access, so the database and repository are only opened once the view model
     * is first used.
     */
    private val teacherViewModel: TeacherViewModel by viewModels {
        val db = AppDatabase.getDatabase(applicationContext)
        val repository = TeacherRepository(db.teacherDao())
        TeacherViewModelFactory(repository)
    }
    private var userName :String = ""
    private var lastName :String = ""
    private var firsName :String = ""
    private val viewModel: MainViewModel by viewModels {
        val db = AppDatabase.getDatabase(applicationContext)
        val repository = MainRepository(db, applicationContext)
        MainViewModelFactory(repository)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_panel)

        // 1. تنظیم Toolbar
        setSupportActionBar(findViewById(R.id.toolbar))
        // This placeholder title stays until teacherName emits a value.
        supportActionBar?.title = "پنل معلم"

        // 2. راه‌اندازی RecyclerView منو
        setupRecyclerMenu()

        // 3. مشاهده تغییرات ViewModel (برای عنوان خوش‌آمدگویی)
        observeViewModel()

        // 4. دریافت شناسه معلم از توکن و بارگذاری نام معلم
        val teacherId = TokenManager.getTeacherIdFromToken(this).toString()
        userName = teacherId
        lastName = TokenManager.getLastNameFromToken(this).toString()
        firsName = TokenManager.getNameFromToken(this).toString()
        // The raw value is read again so that null and blank ids can be rejected before the name
        // is loaded.
        val currentTeacherId = TokenManager.getTeacherIdFromToken(this)

        if (currentTeacherId != null && currentTeacherId.isNotBlank()) {
            teacherViewModel.loadTeacherName(currentTeacherId)
        }


    }
    // تابع برای تنظیم RecyclerView منوی اصلی
    private fun setupRecyclerMenu() {
        val recyclerView: RecyclerView = findViewById(R.id.menuRecyclerView)
        // Two columns, so the four tiles form a 2x2 grid.
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        // تعریف آیتم‌های منوی پنل معلم
        val menuItems = listOf(
            AdminMenuItem("کلاس‌های من", R.drawable.ic_classroom) {
                // Opens the class list and also shows a short toast.
                startActivity(Intent(this, mainTeacher::class.java))
                Toast.makeText(this, "نمایش لیست کلاس‌ها", Toast.LENGTH_SHORT).show()
            },
            AdminMenuItem("تکالیف و امتحانات", R.drawable.ic_assignments) {
                val intent = Intent(this, AssignmentsActivity::class.java)
                startActivity(intent)
            },
            AdminMenuItem("برنامه هفتگی", R.drawable.ic_schedule) {
                // دریافت شناسه معلم از توکن
                val teacherId = TokenManager.getTeacherIdFromToken(this)

                // The schedule screen receives the id as the "TEACHER_ID" extra. A null or blank
                // token id shows an error toast and opens nothing.
                if (teacherId != null && teacherId.isNotBlank()) {
                    val intent = Intent(this, TeacherScheduleActivity::class.java)
                    // ارسال شناسه معلم به اکتیویتی بعدی
                    intent.putExtra("TEACHER_ID", teacherId)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "خطا: اطلاعات معلم یافت نشد.", Toast.LENGTH_SHORT).show()
                }
            },
            AdminMenuItem("پیام‌ها", R.drawable.ic_messages) {
                val intent = Intent(this, MessagesActivity::class.java)
                startActivity(intent)

            }
        )

        recyclerView.adapter = AdminMenuAdapter(menuItems)
    }

    // تابع برای مشاهده تغییرات در ViewModel
    private fun observeViewModel() {
        // The title ignores the emitted name and uses firsName and lastName instead. onCreate
        // fills those after this observer is registered, but LiveData only delivers once the
        // activity is started, so they are already set by then.
        teacherViewModel.teacherName.observe(this) { name ->
            // به‌روزرسانی عنوان Toolbar با نام معلم

            supportActionBar?.title = "خوش آمدید،${firsName} ${lastName}"
        }
        // After the data is cleared, the login screen replaces the panel, as in mainTeacher.
        viewModel.logoutEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                // NEW_TASK combined with CLEAR_TASK empties the existing task, so pressing back
                // from the login screen cannot return to this panel.
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
    }

    // تابع برای نمایش منوی اصلی
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    // تابع برای مدیریت کلیک روی آیتم‌های منوی اصلی
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the three handled items and passes any other item to the superclass.
        return when (item.itemId) {
            R.id.action_about_us -> {
                // About us only writes a debug log entry and opens nothing.
                Log.d("logloglog", "درباره ما")
                true
            }
            R.id.action_sync -> {
                // The sync is only queued. The toast appears right away, and nothing here waits
                // for the sync to finish.
                teacherSynceHelper.enqueueSyncForTeacher(this)
                Toast.makeText(this, "در حال همگام سازی", Toast.LENGTH_SHORT).show()
                true
            }
            R.id.action_logout -> {
                showLogoutConfirmationDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // تابع برای نمایش دیالوگ خروج
    private fun showLogoutConfirmationDialog() {
        // Logout runs only after the positive button is pressed. The negative button has no
        // listener, so it just closes the dialog.
        AlertDialog.Builder(this)
            .setTitle("خروج از حساب کاربری")
            .setMessage("آیا برای خروج مطمئن هستید؟")
            .setPositiveButton("بله") { _, _ ->
                viewModel.onLogoutConfirmed()
                // The toast shows at once, while leaving the screen waits for the logoutEvent
                // observer.
                Toast.makeText(this, "در حال خروج...", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("خیر", null)
            .show()
    }
}
