/*
 * Runs the login screen. It binds the form views and skips the form when TokenManager holds a
 * non-empty, unexpired token; otherwise it sends the credentials through LoginViewModel and reacts
 * to each LoginStatus it publishes. On success, navigateToDashboard reads role_id from the token
 * payload, saves the token and starts FCM token registration. It then opens the activity for that
 * role, enqueues that role's sync work and finishes. A TfaRequired status opens a dialog that
 * sends the same credentials again with a six-digit code, and status messages are written to the
 * tvResult view rather than shown as system toasts.
 */
package ir.melvetia.myapplication.ui

import android.animation.AnimatorInflater
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.google.firebase.messaging.FirebaseMessaging

import ir.melvetia.myapplication.API.LoginViewModel
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.TestWorker
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.NotificationTokenRepository
import ir.melvetia.myapplication.factory.NotificationTokenViewModelFactory
import ir.melvetia.myapplication.ui.manager.AdminActivity
import ir.melvetia.myapplication.ui.parent.ParentMainActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentDashboardActivity
import ir.melvetia.myapplication.ui.synceHelper.StudentSynceHelper
import ir.melvetia.myapplication.ui.synceHelper.adminSynceHelper
import ir.melvetia.myapplication.ui.synceHelper.parentSynceHelper
import ir.melvetia.myapplication.ui.synceHelper.teacherSynceHelper
import ir.melvetia.myapplication.ui.teacherPanel.TeacherPanelActivity
import ir.melvetia.myapplication.utils.LoginStatus
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.NotificationTokenViewModel

import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    /**
     * Shared with the two-factor dialog, so its second login call publishes into the same
     * loginStatus that onCreate observes.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * The view fields are bound in onCreate. The login handler and the two-factor dialog read
     * etUsername and etPassword when they run, so those fields must still hold the credentials at
     * that moment.
     */
    private lateinit var etUsername: EditText
    private lateinit var etPassword: EditText
    private lateinit var btnLogin: Button
    private lateinit var tvResult: TextView
    private lateinit var llAdmin: LinearLayout
    private lateinit var llTeacher: LinearLayout
    private lateinit var llParent: LinearLayout
    private lateinit var llStudent: LinearLayout
    private lateinit var imgLogo : ImageView

    /**
     * Fades the logo in at once, then slides the username field, password field and button up
     * after 200, 300 and 400 ms, giving a staggered entry. imgLogo and btnLogin must be bound
     * before this runs.
     */
    private fun startEntryAnimation() {
        // لوگو
        val logoFade = AnimatorInflater.loadAnimator(this, R.animator.fade_in)
        logoFade.setTarget(imgLogo)
        logoFade.start()

        // فیلد نام کاربری
        val usernameAnim = AnimatorInflater.loadAnimator(this, R.animator.slide_up)
        usernameAnim.setTarget(findViewById<View>(R.id.etUsername1))
        usernameAnim.startDelay = 200
        usernameAnim.start()

        // فیلد رمز عبور
        val passwordAnim = AnimatorInflater.loadAnimator(this, R.animator.slide_up)
        passwordAnim.setTarget(findViewById<View>(R.id.etPassword1))
        passwordAnim.startDelay = 300
        passwordAnim.start()

        // دکمه ورود
        val buttonAnim = AnimatorInflater.loadAnimator(this, R.animator.slide_up)
        buttonAnim.setTarget(btnLogin)
        buttonAnim.startDelay = 400
        buttonAnim.start()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_layout)
        // A one-off TestWorker request is enqueued on every onCreate, and its state changes are
        // logged through LiveData tied to this activity's lifecycle.
        val request = OneTimeWorkRequestBuilder<TestWorker>().build()

        WorkManager.getInstance(applicationContext).enqueue(request)

        Log.d("TEST", "Simple worker enqueued: ${request.id}")

        // Observe state
        WorkManager.getInstance(applicationContext)
            .getWorkInfoByIdLiveData(request.id)
            .observe(this) { workInfo ->
                Log.d("TEST", "Worker state: ${workInfo?.state}")
            }

        // Views are bound before the saved-token check, so showToast and the other members have
        // their targets even on the early-return path.
        etUsername = findViewById(R.id.etUsername1)
        etPassword = findViewById(R.id.etPassword1)
        btnLogin = findViewById(R.id.btnLogin1)
        imgLogo = findViewById(R.id.imgLogo1)
        tvResult = findViewById(R.id.tvResult1)
        llAdmin = findViewById(R.id.llAdmin)
        llTeacher = findViewById(R.id.llTeacher)
        llParent = findViewById(R.id.llParent)
        llStudent = findViewById(R.id.llStudent)

        // بررسی اینکه کاربر قبلاً ورود کرده و توکن معتبر دارد یا نه
        val savedToken = TokenManager.getToken(this)
        // A stored token that is non-empty and not expired goes straight to navigateToDashboard.
        // The return then skips registering the status observer and every click listener.
        if (!savedToken.isNullOrEmpty() && !TokenManager.isTokenExpired(this)) {
            navigateToDashboard(savedToken)
            return
        }

        // مشاهده وضعیت ورود
        loginViewModel.loginStatus.observe(this) { status ->
            when (status) {
                is LoginStatus.Loading -> {
                    // The button is disabled during Loading and re-enabled by each other status,
                    // so it cannot be pressed again while a request is pending.
                    btnLogin.isEnabled = false
                    showToast("در حال پردازش...")
                }
                is LoginStatus.Success -> {
                    btnLogin.isEnabled = true
                    showToast("ورود موفقیت‌آمیز")
                    navigateToDashboard(status.token)
                }
                is LoginStatus.TfaRequired -> {
                    btnLogin.isEnabled = true
                    showToast("لطفاً کد دوعاملی را وارد کنید")
                    showTfaCodeDialog() // باز کردن پنجره کد دوعاملی
                }
                is LoginStatus.Error -> {
                    btnLogin.isEnabled = true
                    showToast(status.message)
                }
            }
        }

        // کلیک روی دکمه ورود
        btnLogin.setOnClickListener {
            // Both fields are trimmed, so input of only spaces counts as empty and nothing is sent
            // to the view model.
            val username = etUsername.text.toString().trim()
            val password = etPassword.text.toString().trim()

            if (username.isEmpty() || password.isEmpty()) {
                showToast("لطفاً نام کاربری و رمز عبور را وارد کنید.")
                return@setOnClickListener
            }
            loginViewModel.login(username, password)
        }

        // کلیک روی نقش‌ها برای نمایش دیالوگ راهنما
        llAdmin.setOnClickListener {
            showRoleInfoDialog("مدیر", "مدیر مدرسه مسئول اصلی مدیریت سیستم، تعریف کلاس‌ها، و نظارت بر عملکرد کلی است. اعداد را با کیبرد انگلیسی وارد کنید.")
        }

        llTeacher.setOnClickListener {
            showRoleInfoDialog("معلم", "معلمان برای درج نمرات، حضور و غیاب، و ارسال پیام‌های آموزشی به کلاس‌های خود دسترسی دارند. نام کاربری همان کد پرسنلی است.  اعداد را با کیبرد انگلیسی وارد کنید.")
        }

        llParent.setOnClickListener {
            showRoleInfoDialog("اولیا", "اولیا می‌توانند کارنامه، پیام‌ها، و وضعیت انضباطی فرزند خود را مشاهده کنند. نام کاربری اولیا با اضافه کردن P به اول کد ملی دانش آموز بدست میاید.  اعداد را با کیبرد انگلیسی وارد کنید.")
        }

        llStudent.setOnClickListener {
            showRoleInfoDialog("دانش آموز", "دانش‌آموزان به مشاهده نمرات و پیام‌های مربوط به خود دسترسی دارند. نام کاربری و رمز عبور پیشفرض کد ملی است.  اعداد را با کیبرد انگلیسی وارد کنید.")
        }
    }


    private fun showRoleInfoDialog(roleTitle: String, message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("نقش: $roleTitle")
        builder.setMessage(message)
        builder.setPositiveButton("باشه") { dialog, _ -> dialog.dismiss() }
        builder.show()
    }


    /**
     * The numeric input is capped at six characters by LengthFilter, so the length check on submit
     * only rejects codes shorter than six. The 50 and 20 margins are in pixels.
     */
    private fun showTfaCodeDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("تأیید هویت دوعاملی")
        builder.setMessage("لطفاً کد ۶ رقمی اپلیکیشن Authenticator را وارد کنید:")

        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.filters = arrayOf(InputFilter.LengthFilter(6))
        input.hint = "- - - - - -"
        input.gravity = Gravity.CENTER
        input.textSize = 18f
        val container = FrameLayout(this)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(50, 20, 50, 20)
        input.layoutParams = params
        container.addView(input)
        builder.setView(container)


        // The code is sent together with the username and password read again from the form. A
        // wrong length only shows a message, and the dialog closes in both cases, so a retry needs
        // a new login attempt.
        builder.setPositiveButton("ارسال") { dialog, _ ->
            val tfaCode = input.text.toString().trim()
            val username = etUsername.text.toString().trim()
            val password = etPassword.text.toString().trim()

            if (tfaCode.length == 6) {
                loginViewModel.login(username, password, tfaCode)
            } else {
                showToast("کد وارد شده باید ۶ رقم باشد.")
            }
            dialog.dismiss()
        }


        builder.setNegativeButton("لغو") { dialog, _ -> dialog.cancel() }
        // Back presses and outside taps cannot close the dialog; only the submit or cancel buttons
        // do.
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * The FCM token is fetched asynchronously. On failure the callback logs and stops. On success
     * it builds the database, DAO, repository and factory chain to get a
     * NotificationTokenViewModel keyed by userId, then hands it the token.
     */
    private fun fetchAndSendFcmToken(userId: String) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FCM", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            Log.d("FCM", "FCM registration token received")
            val db = AppDatabase.getDatabase(this@MainActivity)
            val dao = db.NotificationTokenDao()
            val repository = NotificationTokenRepository(dao)
            val viewModelFactory = NotificationTokenViewModelFactory(repository, userId)
            val viewModel = ViewModelProvider(this, viewModelFactory).get(NotificationTokenViewModel::class.java)
            viewModel.registerToken(token)
        }
    }

    /**
     * Picks the next screen from the role id and the first_launch flag, which is read here but not
     * written. For example, role 4 on first launch opens WelcomeActivity and later opens
     * TeacherPanelActivity. Roles 1 and 3 always open AdminActivity, and role 7 never opens
     * WelcomeActivity.
     */
    private fun navigateToDashboard(token: String) {
        val roleId = getUserRoleId(token)
        Log.e("roleid_is",roleId.toString())
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val isFirstLaunch = prefs.getBoolean("first_launch", true)
        val teacherId = TokenManager.getTeacherIdFromToken(this)
        // Saving the token lets a later onCreate take the saved-token shortcut past the form.
        TokenManager.saveToken(this, token)


        fetchAndSendFcmToken(teacherId.toString())


        // Branches are checked in order, so the first-launch cases for roles 2, 4 and 5 win over
        // the plain role cases below them.
        val intent = when {
            isFirstLaunch && roleId == 4 -> Intent(this, WelcomeActivity::class.java)
            isFirstLaunch && roleId == 2 -> Intent(this, WelcomeActivity::class.java)
            isFirstLaunch && roleId == 5 -> Intent(this, WelcomeActivity::class.java)
            roleId in listOf(1, 2, 3) -> Intent(this, AdminActivity::class.java)
            roleId == 4 -> Intent(this, TeacherPanelActivity::class.java)
            roleId == 5 -> Intent(this, StudentDashboardActivity::class.java)
            roleId == 7 -> Intent(this, ParentMainActivity::class.java)
            else -> {
                // An unknown role, including the -1 returned for a token that fails to parse,
                // shows a message and returns without starting an activity, enqueuing sync or
                // finishing.
                showToast("نقش نامعتبر! ورود ممکن نیست. Role: $roleId")
                return
            }
        }
        startActivity(intent)
        // Sync work is enqueued for roles 2, 4, 5 and 7 whichever screen was opened; roles 1 and 3
        // get none.
        if (roleId == 2)
            adminSynceHelper.enqueueSyncForAdmin(this)
        if (roleId == 4)
            teacherSynceHelper.enqueueSyncForTeacher(this)
        if (roleId == 5)
            StudentSynceHelper.enqueueSyncForStudent(this)
        if (roleId == 7)
            parentSynceHelper.enqueueSyncForParents(this)

        // Finishing removes the login screen from the back stack, so pressing back from the opened
        // panel does not return here.
        finish()
    }

    /**
     * Reads role_id from the middle, payload segment of a dot-separated three-part token, decoded
     * as URL-safe Base64 into UTF-8 JSON. For example, a token with two dots gives three parts and
     * its second part is decoded, while "a.b" gives two parts and returns -1. Any decode, JSON or
     * missing-key exception also yields -1.
     */
    private fun getUserRoleId(token: String): Int {
        return try {
            val parts = token.split(".")
            if (parts.size != 3) return -1
            val payload = parts[1]
            val decodedBytes = Base64.decode(payload, Base64.URL_SAFE)
            val jsonString = String(decodedBytes, Charsets.UTF_8)
            val jsonObject = JSONObject(jsonString)
            jsonObject.getInt("role_id")
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Writes the message into tvResult on the UI thread, so callbacks from other threads can call
     * it. The isInitialized check skips the write if the view has not yet been bound.
     */
    private fun showToast(message: String) {
        runOnUiThread {
            if (::tvResult.isInitialized) {
                tvResult.text = message
            }
        }
    }

}
