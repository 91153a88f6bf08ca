/*
 * Drives the parent's home dashboard: it shows the parent's name, picks the child to display, and
 * fills the grade, score, comment and exam cards from ViewModel LiveData keyed by that child. The
 * selected child's username and grade level (paie) are stored in SessionManager as strings, and
 * every card loader reads them from there. loadChildName sets them and then runs
 * callDependentDataLoaders. Each child-scoped observer is registered through observeChild, so
 * loadChildName can detach the previous set on every onResume before attaching new ones. The
 * bottom navigation opens the sibling screens, and onResume also shows any pending server message
 * kept in the sync_prefs preferences.
 */
package ir.melvetia.myapplication.ui.parent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeResult
import ir.melvetia.myapplication.data.dao0.RecentGradeSummary
import ir.melvetia.myapplication.data.dao0.StudentDisciplineInfo
import ir.melvetia.myapplication.data.dao0.SubjectAverageScore
import ir.melvetia.myapplication.data.repository.UsersRepository
import ir.melvetia.myapplication.ui.manager.teacher.UsersViewModel
import ir.melvetia.myapplication.ui.manager.teacher.ViewModelProvider.UsersViewModelFactory
import ir.melvetia.myapplication.ui.studentPanel.ElementaryStudentLinkCartActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentLinkCart
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.utils.checkAndRequestNotificationPermission
import ir.melvetia.myapplication.utils.convertDateTimeToPersianDateTime
import ir.melvetia.myapplication.utils.convertToPersianDate

/**
 * Every child-scoped observer here is added through observeChild, so detachChildLoaders can undo
 * it; the parent-name observer in loadParentName is the only one added directly and lives as long
 * as the activity.
 */
class ParentMainActivity : AppCompatActivity() {
    private val NOTIFICATION_PERMISSION_REQUEST_CODE = 1001
    private val TAG = "ParentDashboard"

    /**
     * Created lazily on first access, which here is loadParentName in onCreate; the factory wraps
     * a UsersRepository over the app database's users DAO.
     */
    private val usersViewModel: UsersViewModel by viewModels {
        val repository = UsersRepository(
            AppDatabase.getDatabase(applicationContext).usersDao()
        )
        UsersViewModelFactory(repository)
    }

    private lateinit var userNameTextView: TextView
    private lateinit var childInfoTextView: TextView
    /**
     * Holds the selected child's id and paie, which onResume, the navigation listener and every
     * card loader read; it is assigned first in onCreate because all of them need it.
     */
    private lateinit var sessionManager: SessionManager

    /** The LiveData the views observe for the selected child; detachChildLoaders removes their observers. */
    private val childLoaders = mutableListOf<LiveData<*>>()
    /**
     * Records the LiveData before observing it with this activity as lifecycle owner, so
     * detachChildLoaders can later remove every observer this activity put on it.
     */
    private fun <T> LiveData<T>.observeChild(observer: Observer<T>) { childLoaders += this; observe(this@ParentMainActivity, observer) }
    /**
     * Removes all of this activity's observers from each recorded LiveData and empties the list;
     * after it runs, no child-scoped view update fires until loaders are attached again.
     */
    private fun detachChildLoaders() { childLoaders.forEach { it.removeObservers(this) }; childLoaders.clear() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parent_activity_main)

        sessionManager = SessionManager(applicationContext)
        checkAndRequestNotificationPermission("teacherTag")
        // 1. تنظیم Bottom Navigation Bar
        val bottomNav = findViewById<BottomNavigationView>(R.id.parent_bottom_navigation)
        // The home item is selected before the listener below is attached, so this does not
        // trigger the listener and launches no screen.
        bottomNav.selectedItemId = R.id.parent_nav_home

        // --- راه‌اندازی View ها ---
        userNameTextView = findViewById(R.id.parent_user_name)
        childInfoTextView = findViewById(R.id.parent_child_info)

        // The name is observed once per activity instance, outside childLoaders, so changing the
        // child never detaches it.
        loadParentName()


        bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.parent_nav_home -> {
                    true
                }
                R.id.parent_nav_messages -> {
                    val intent = Intent(this, ParentMessagesActivity::class.java)
                    // استفاده از Flag برای جلوگیری از ساخت Activity تکراری در Stack
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }
                R.id.parent_nav_schedule -> {
                    val intent = Intent(this, ParentScheduleActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }
                R.id.parent_nav_profile -> {
                    val intent = Intent(this, ParentProfileActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }
                R.id.rabet -> {
                    // The link card depends on the stored paie: a missing or non-numeric value
                    // becomes 0, which falls outside 1..6 and opens StudentLinkCart.
                    val paieString = sessionManager.getSelectedStudentPaie()

                    val paieValue: Int = paieString?.toIntOrNull() ?: 0

                    // تعیین مقصد بر اساس مقدار Paie
                    val destinationActivity = if (paieValue in 1..6) {
                        // حالت ابتدایی (پایه‌های 1 تا 6)
                        ElementaryStudentLinkCartActivity::class.java
                    } else {
                        // حالت راهنمایی/متوسطه (پایه 7 و بالاتر) یا 0
                        StudentLinkCart::class.java
                    }

                    // هدایت کاربر
                    val intent = Intent(this, destinationActivity)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Runs on every return to the screen, so the progress circle, server messages and child data
     * are rebuilt from what SessionManager and sync_prefs hold at that moment.
     */
    override fun onResume() {
        super.onResume()

        // ۱. مدیریت ProgressBar
        val paieString = sessionManager.getSelectedStudentPaie()
        // On a first launch no paie has been stored yet, so this reads 0 and the circle is shown
        // even if the child turns out to be elementary; a later onResume reads the stored value.
        val paieValue: Int = paieString?.toIntOrNull() ?: 0
        // Looked up as nullable, so if the layout lacks this view the visibility writes below are
        // skipped.
        val progressCircleN2 = findViewById<View?>(R.id.progress_circle_n2)

        if (paieValue in 1..6) {
            // حالت ابتدایی (پایه‌های 1 تا 6) -> مخفی کردن
            progressCircleN2?.visibility = View.GONE
            Log.d("UIVisibility", "Hiding progress_circle_n2 for Paie: $paieValue")
        } else {
            // حالت راهنمایی/متوسطه یا نامشخص -> نمایش
            progressCircleN2?.visibility = View.VISIBLE
            Log.d("UIVisibility", "Showing progress_circle_n2 for Paie: $paieValue")
        }

        // ۲. بررسی پیام‌های سرور
        checkForServerMessages()
        // Called last; it detaches and re-attaches every child-scoped observer, so repeated
        // resumes do not stack observers on the same LiveData.
        loadChildName()
    }

    /**
     * نام والدین را بارگذاری و نمایش می‌دهد.
     */
    private fun loadParentName() {
        // The username comes from the stored token through TokenManager; a missing or empty value
        // clears the name and skips the query.
        val username = TokenManager.getTeacherIdFromToken(this)

        if (username.isNullOrEmpty()) {
            userNameTextView.text = ""
            return
        }

        // دریافت اطلاعات والدین از ViewModel
        usersViewModel.getUserByUsernameFlow(username).observe(this) { parent ->
            if (parent != null) {
                val parentFullName = "${parent.firstName} ${parent.lastName}"
                // Saved on every non-null emission, so the session copy follows later changes to
                // the parent record.
                sessionManager.saveParentName(parentFullName)
                // نمایش نام کامل والدین با حروف بزرگ
                userNameTextView.text = parentFullName.uppercase()
            } else {
                userNameTextView.text = ""
            }
        }
    }

    /**
     * اطلاعات فرزند انتخاب‌شده را بارگذاری می‌کند.
     * اگر شناسه‌ای ذخیره نشده باشد، اولین فرزند والد انتخاب و ذخیره می‌شود.
     */
    private fun loadChildName() {
        // There are two paths. With a stored student id, it refreshes that child's name, fetches
        // paie only if none is stored, and runs the card loaders. Without one, it waits for the
        // parent's first listed child, stores its id and paie, and runs the loaders from inside
        // the paie callback.
        val parentUsername = TokenManager.getTeacherIdFromToken(this)

        if (parentUsername.isNullOrEmpty()) {
            childInfoTextView.text = ""
            Log.e("ChildLoadDebug", "Parent Username is empty. Aborting load.")
            return
        }

        // The earlier child's loaders (and a first-launch observer still waiting) leave the views.
        detachChildLoaders()
        // ۱. بررسی وجود شناسه دانش‌آموز
        val currentStudentId = sessionManager.getSelectedStudentId()

        if (!currentStudentId.isNullOrEmpty()) {
            // ------------------------------------------------------------------
            // **سناریوی ۲: Student ID وجود داشت** (فقط نام را Observe کن و در صورت نبودن Paie، آن را بارکن)
            // ------------------------------------------------------------------

            Log.d("ChildLoadDebug", "Scenario 2: Student ID exists: $currentStudentId. Refreshing data.")

            // --- ۲.۱. بارگذاری و نمایش نام ---
            usersViewModel.getSelectedChildFull(currentStudentId).observeChild { child ->
                if (child != null) {
                    childInfoTextView.text = "${child.name} ".uppercase()
                } else { childInfoTextView.text = "" }
            }

            // --- ۲.۲. Pie را فقط در صورت نیاز بارگذاری کن (Conditional Refresh) ---
            val currentPaie = sessionManager.getSelectedStudentPaie()

            // While paie is missing, callDependentDataLoaders below still runs twoGrade at once,
            // and that shows the unknown-grade text; the callback here stores paie and calls
            // twoGrade again to replace it.
            if (currentPaie.isNullOrEmpty()) {
                Log.d("ChildLoadDebug", "Paie is missing in SessionManager. Fetching...")

                val paieLoader = usersViewModel.getStudentPaie(currentStudentId)
                paieLoader.observeChild { paieInt ->
                    if (paieInt != null) {
                        // Only this LiveData's observers are removed, so the name observer and the
                        // card loaders stay attached; the entry stays in childLoaders until the
                        // next detach, where removing it again has no effect.
                        paieLoader.removeObservers(this@ParentMainActivity)
                        sessionManager.saveSelectedStudentPaie(paieInt.toString())
                        Log.d("ChildLoadDebug", "Paie fetched and refreshed: $paieInt")
                        twoGrade()
                    } else {
                        Log.w("ChildLoadDebug", "Paie refresh returned NULL.")
                    }
                }
            } else {
                Log.d("ChildLoadDebug", "Paie already present: $currentPaie. Skipping refresh.")
            }

            // --- ۲.۳. فراخوانی توابع وابسته ---
            callDependentDataLoaders()

        } else {
            // ------------------------------------------------------------------
            // **سناریوی ۱: Student ID خالی بود** (بارگذاری اولیه)
            // ------------------------------------------------------------------
            Log.d("ChildLoadDebug", "Scenario 1: Student ID is empty. Fetching first child.")

            // This observer is dropped as soon as a child arrives; a null result leaves it
            // attached, so a child that appears later is still selected.
            usersViewModel.getFirstListedChildFull(parentUsername).observeChild { child ->

                if (child != null) {
                    // Used once: a later emission must not save the first child over the parent's choice.
                    detachChildLoaders()
                    Log.d("ChildLoadDebug", "Child found: ${child.username}. Saving ID...")
                    // The child's username serves as the student id for every later query and for
                    // SessionManager.
                    sessionManager.saveSelectedStudentId(child.username)

                    // نمایش نام
                    childInfoTextView.text = "${child.name} ".uppercase()

                    // --- مرحله ۱: شروع Observable برای دریافت Pie ---
                    Log.d("ChildLoadDebug", "Starting observation for Paie...")

                    // The paie arrives asynchronously, so the dependent loaders run once it has
                    // arrived: twoGrade reads the stored paie.
                    usersViewModel.getStudentPaie(child.username).observeChild { paieInt ->

                        if (paieInt != null) {
                            // This detach removes the paie observer itself (the first-child
                            // observer is already gone), so the loaders attached next by
                            // callDependentDataLoaders are the only child-scoped observers left.
                            detachChildLoaders()
                            sessionManager.saveSelectedStudentPaie(paieInt.toString())
                            Log.d("ChildLoadDebug", "Paie received and saved: $paieInt")
                        } else {
                            // With a null paie the loaders still run, and this observer stays
                            // attached, so a later non-null value stores paie and runs them again.
                            Log.w("ChildLoadDebug", "Paie received as NULL for ${child.username}")
                        }

                        // --- مرحله ۲: فراخوانی توابع وابسته ---
                        callDependentDataLoaders()
                    }

                } else {
                    childInfoTextView.text = ""
                    Log.w("ChildLoadDebug", "Query returned null. No child found for parent.")
                }
            }
        }
    }

    /**
     * همه توابعی که وابسته به SelectedStudentId هستند را فراخوانی می‌کند.
     */
    private fun callDependentDataLoaders() {
        // Each loader below re-reads the id itself; this check only avoids calling them when no
        // child has been chosen yet.
        val studentId = sessionManager.getSelectedStudentId()
        if (studentId.isNullOrEmpty()) {
            Log.e("ParentMainActivity", "Student ID is null, cannot load dependent data.")
            return
        }

        // این توابع از ID دانش‌آموز استفاده می‌کنند.
        overalProgress()
        fourLessons()
        twoGrade()
        loadLastComent()
        displayLastExamEvent()
    }

    // --- متدهای تحصیلی و نمایش داده‌ها ---

    /**
     * نمایش نمرات توصیفی (دو نمره آخر)
     */
    private fun displayDescriptiveGrades(descriptiveList: List<DescriptiveGradeResult>?, tv1: TextView, tv2: TextView) {
        // A null list shows the no-grade text in the first view; an empty list hides both views
        // instead, so the card then shows nothing.
        if (descriptiveList == null) {
            // حالت عدم وجود داده
            tv1.text = "نمره‌ای ثبت نشده است."
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.GONE
        } else {
            // نمایش نمره اول (جدیدترین)
            if (descriptiveList.isNotEmpty()) {
                // Only the first two entries are shown, in the order the list arrives; levelId
                // goes through mapLevelToText, so 2 gives the second label and null or anything
                // outside 1..4 gives the unknown label.
                val latest = descriptiveList[0]
                // نگاشت levelIdToText (1-4) به عبارت فارسی
                val gradeText = mapLevelToText(latest.levelId)
                tv1.text = "${latest.subjectName}: $gradeText"
                tv1.visibility = View.VISIBLE
            } else {
                tv1.visibility = View.GONE
            }

            // نمایش نمره دوم (قبل از جدیدترین)
            if (descriptiveList.size > 1) {
                val older = descriptiveList[1]
                // نگاشت levelIdToText (1-4) به عبارت فارسی
                val gradeText = mapLevelToText(older.levelId)
                tv2.text = "${older.subjectName}: $gradeText"
                tv2.visibility = View.VISIBLE
            } else { tv2.visibility = View.GONE }
        }
    }


    /**
     * Fills the overall circle and percentage from calculateOverallScore and recomputes both on
     * every emission of the student's discipline data; a missing id or parent username shows 0%
     * and observes nothing.
     */
    private fun overalProgress() {
        val studentId = sessionManager.getSelectedStudentId()
        val parentUsername = TokenManager.getTeacherIdFromToken(this)

        if (studentId.isNullOrEmpty() || parentUsername.isNullOrEmpty()) {
            Log.e("overalProgress", "Student ID or Parent Username is null. Exiting.")
            findViewById<TextView>(R.id.parent_overall_score_text)?.text = "0%"
            return
        }
        Log.d("444asd44444", studentId)

        val disciplineFlow = usersViewModel.getStudentOverallData(studentId)

        // مشاهده جریان داده
        disciplineFlow.observeChild { data: StudentDisciplineInfo? ->

            if (data != null) {

                // The result always lies in 1..100, so it goes to the progress bar and the text
                // without further scaling.
                val newOverallScore = calculateOverallScore(data)

                // 1. به‌روزرسانی نوار پیشرفت (ProgressBar)
                val progressBar = findViewById<ProgressBar?>(R.id.parent_overall_progress_circle)
                // نوار پیشرفت از 0 تا 100 عمل می‌کند، پس مستقیماً از newOverallScore استفاده می‌کنیم.
                progressBar?.progress = newOverallScore

                // 2. به‌روزرسانی متن (TextView)
                val scoreTextView = findViewById<TextView?>(R.id.parent_overall_score_text)
                scoreTextView?.text = "$newOverallScore%"
            } else {
                // مدیریت حالت داده‌ی تهی
                Log.d("overalProgress", "User data is null.")
            }
        }
    }


    /**
     * ** تابع کمکی: نمایش نمرات کمی دو مورد آخر **
     */
    private fun displayNumericGrades(scoresList: List<RecentGradeSummary>?, tv1: TextView, tv2: TextView) {
        // Same rules as displayDescriptiveGrades: null shows the placeholder, empty hides both
        // views, and at most two entries are shown.
        if (scoresList == null) {
            tv1.text = "نمره‌ای ثبت نشده است."
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.GONE
        } else {
            // نمایش نمره اول (جدیدترین)
            if (scoresList.isNotEmpty()) {
                val latest = scoresList[0]
                // toInt drops any fractional part, so a score of 18.75 appears as 18.
                tv1.text = "${latest.subjectName}: ${latest.score.toInt()}"
                tv1.visibility = View.VISIBLE
            } else { tv1.visibility = View.GONE }

            // نمایش نمره دوم (قبل از جدیدترین)
            if (scoresList.size > 1) {
                val older = scoresList[1]
                tv2.text = "${older.subjectName}: ${older.score.toInt()}"
                tv2.visibility = View.VISIBLE
            } else { tv2.visibility = View.GONE }
        }
    }


    private fun loadLastComent() {
        val studentId = sessionManager.getSelectedStudentId()

        if (studentId.isNullOrEmpty()) {
            Log.e("loadLastComent", "Student ID is null. Exiting.")
            return
        }

        // Looked up once per call and captured by the observer, so every emission writes to the
        // same view.
        val notificationTextView = findViewById<TextView>(R.id.txtNotificationMessage)


        usersViewModel.getLastComment(studentId).observeChild { lastComment ->

            if (lastComment != null) {
                Log.d("lastcomment  description", lastComment.description.toString())
                Log.d("lastcomment  subjectName", lastComment.subjectName.toString())
                Log.d("lastcomment   type", lastComment.type.toString())
                Log.d("lastcomment  createdAt  ", lastComment.createdAt.toString())

                // Any type outside the four known strings, null included, gets the unknown label.
                val typeFa = when (lastComment.type) {
                    "positive" -> " مثبت "
                    "negative" -> " تنبیهی "
                    "reward" -> " تشویقی "
                    "warning" -> " هشدار "
                    else -> " نامشخص " // نوع نامشخص
                }

                // A null createdAt reaches the date converter as an empty string, not as null.
                val commentText = "${lastComment.subjectName}: ${typeFa} ${lastComment.description} ${convertDateTimeToPersianDateTime(lastComment.createdAt.orEmpty())}"
                notificationTextView.text = commentText
                notificationTextView.visibility = View.VISIBLE

            } else {
                // حالت عدم وجود کامنت
                notificationTextView.text = "پیام یا کامنت جدیدی ثبت نشده است."
                notificationTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun twoGrade() {
        val studentId = sessionManager.getSelectedStudentId()
        if (studentId.isNullOrEmpty()) {
            Log.e("twoGrade", "Student ID is null. Exiting.")
            return
        }

        // Paie comes from SessionManager, not from a query, so a missing or non-numeric value
        // becomes 0 and takes the last branch.
        val paie = sessionManager.getSelectedStudentPaie()?.toIntOrNull() ?: 0

        val gradeText1 = findViewById<TextView>(R.id.card_grades_subject_name)
        val gradeText2 = findViewById<TextView>(R.id.card_grades_score_detail)

        // Grades 1..6 use descriptive levels and 7..12 numeric scores; for example, paie 8
        // observes the two recent numeric summaries, and 0 or 13 shows the unknown-grade text.
        if (paie in 1..6) {
            Log.d("twoGrade", "Fetching Descriptive Grades for Paie: $paie")
            usersViewModel.getDescriptiveGrades(studentId).observeChild { list ->
                displayDescriptiveGrades(list, gradeText1, gradeText2)
            }
        } else if (paie in 7..12) {
            Log.d("twoGrade", "Fetching Numeric Grades for Paie: $paie")
            usersViewModel.getTwoRecentGradeSummaries(studentId).observeChild { list ->
                displayNumericGrades(list, gradeText1, gradeText2)
            }
        } else {
            gradeText1.text = "پایه تحصیلی نامشخص است."
            gradeText1.visibility = View.VISIBLE
            gradeText2.visibility = View.GONE
            Log.w("twoGrade", "Student Paie is invalid or zero: $paie")
        }
    }



    private fun fourLessons() {
        val studentId = sessionManager.getSelectedStudentId()
        if (studentId.isNullOrEmpty()) {
            Log.e("fourLessons", "Student ID is null. Exiting.")
            return
        }

        // A missing parent username clears the child label and leaves the four bars as they were.
        val parentUsername = TokenManager.getTeacherIdFromToken(this)
        if (parentUsername.isNullOrEmpty()) {
            childInfoTextView.text = ""
            return
        }

        val recentAveragesFlow: LiveData<List<SubjectAverageScore>> =
            usersViewModel.getRecentSubjectAveragesFlow(studentId)

        recentAveragesFlow.observeChild { averagesList ->
            if (averagesList != null) {
                // There are four fixed slots: slot i shows averagesList[i], and slots past the end
                // of the list are made INVISIBLE, so the others keep their positions.
                val gradeViews = listOf(
                    R.id.grade_score_1, R.id.grade_score_2, R.id.grade_score_3, R.id.grade_score_4
                )
                val gradeBars = listOf(
                    R.id.grade_bar_1, R.id.grade_bar_2, R.id.grade_bar_3, R.id.grade_bar_4
                )
                val gradeNames = listOf(
                    R.id.grade_name_1, R.id.grade_name_2, R.id.grade_name_3, R.id.grade_name_4
                )

                // حلقه تکرار برای نمایش ۴ درس
                for (i in 0..3) {
                    val scoreTextView = findViewById<TextView>(gradeViews[i])
                    val barView = findViewById<View>(gradeBars[i])
                    val nameTextView = findViewById<TextView>(gradeNames[i])

                    if (i < averagesList.size) {
                        val subjectAverage = averagesList[i]

                        // محاسبه درصد از میانگین (فرض حداکثر نمره: 20)
                        // (Average / 20.0) * 100 = Percentage
                        val percentage = (subjectAverage.averageScore / 20.0)
                        // Averages are treated as out of 20: an average of 15 gives 0.75, which
                        // shows as 75%, with any fraction truncated.
                        val score = (percentage * 100).toInt()

                        // 1. نمایش نمره (درصد)
                        scoreTextView.text = "$score%"

                        // 2. نمایش نام درس
                        nameTextView.text = subjectAverage.subjectName

                        // 3. تنظیم ارتفاع نوار گرافیکی (Layout Params)
                        val heightInDp = percentage * 100

                        // The bar's height in dp equals the percentage, so 15 out of 20 becomes a
                        // 75 dp bar, converted to pixels for the current screen density.
                        val heightInPixels = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            heightInDp.toFloat(),
                            resources.displayMetrics
                        ).toInt()

                        // Assigning layoutParams back to the view is what makes it take the new
                        // height; only changing the field on the existing object does not request
                        // a new layout.
                        val params = barView.layoutParams
                        params.height = heightInPixels
                        barView.layoutParams = params

                        // اطمینان از نمایش عناصر
                        scoreTextView.visibility = View.VISIBLE
                        barView.visibility = View.VISIBLE
                        nameTextView.visibility = View.VISIBLE

                    } else {
                        // مخفی کردن عناصر برای دروس خالی
                        scoreTextView.visibility = View.INVISIBLE
                        barView.visibility = View.INVISIBLE
                        nameTextView.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Returns an integer from 1 to 100: a GPA base scaled to 0..100, plus discipline adjustments,
     * then clamped. For paie 1..6, GPA 1 maps to 100 and 4 to 0, so 2.5 gives 50. Any other paie,
     * null included, uses secondaryGpa times 5, so 17 gives 85. A missing elementary GPA counts as
     * 4 (base 0) and a missing secondary GPA as 0.
     */
    fun calculateOverallScore(data: StudentDisciplineInfo): Int {
        var finalScore: Double
        val paie = data.paie
        var baseGradeScore: Double
        when {
            // **1. دوره ابتدایی (پایه 1 تا 6): نمره توصیفی (1 تا 4)**
            paie != null && paie in 1..6 -> {
                // مجموع نمرات GPA
                val totalGrade: Double = data.elementaryGpa ?: 4.0

                // نمره 1 برابر 100 و نمره 4 برابر 0 می‌شود:
                // 100 - (totalGrade - 1.0) * (100 / 3)
                val gradeScore = 100.0 - ((totalGrade - 1.0) * (100.0 / 3.0))
                baseGradeScore = gradeScore
            }
            // **2. دوره متوسطه و راهنمایی (پایه 7 تا 12 یا ناشناخته): مقایسه نمره به عنوان نسبت (0 تا 20)**
            else -> {
                // مجموع نمرات متوسط (GPA)
                val totalGrade = data.secondaryGpa ?: 0.0

                // تبدیل نمره به مقیاس 0 تا 100: (totalGrade / 20.0) * 100
                // فرمول: totalGrade * 5.0
                baseGradeScore = totalGrade * 5.0
            }
        }

        // 4. محاسبه نهایی
        finalScore = baseGradeScore

        // 5. اعمال جرایم و پاداش‌ها

        // (مثبت = 1.0, تشویقی = 2.0, منفی = -1.0, هشدار = -0.5, غیبت = -1.0)
        val gradeSupporter: Double = (data.positiveCount * 1.0) + ((data.rewardCount ?: 0) * 2.0)
        // Worked example: base 85 with 3 positive, 1 reward, 2 negative, 1 warning and 2 absences
        // gives 85 + 5 - 2.5 - 2 = 85.5.
        val strips: Double = (data.negativeCount * 1.0) + ((data.warningCount ?: 0) * 0.5)
        val absence: Double = (data.absentCount ?: 0) * 1.0

        val totalScoreChange = gradeSupporter - strips - absence

        finalScore += totalScoreChange

        // 6. اطمینان از محدودیت (۱ تا ۱۰۰)
        val score = when {
            // Values above 100 become 100 and values below 1 become 1, not 0; anything between is
            // truncated, so 85.5 returns 85.
            finalScore > 100.0 -> 100
            finalScore < 1.0 -> 1
            else -> finalScore.toInt()
        }

        return score
    }



    //regionPersian CallBack

    // --- 1. توابع کمکی (نگاشت) ---

    // نگاشت levelId به متن فارسی (برای نمرات توصیفی)
    private fun mapLevelToText(levelId: Int?): String {
        // Level 1 gets the best label and 4 the weakest; null or any other value maps to the
        // unknown label.
        return when (levelId) {
            1 -> "خیلی خوب"
            2 -> "خوب"
            3 -> "قابل قبول"
            4 -> "نیاز به تلاش"
            else -> "نامشخص"
        }
    }

    //endregion



    //region CALLBACK
    private fun displayLastExamEvent() {
        // The view is looked up before observing; each emission shows either the exam with its
        // status icon or the placeholder with the icon hidden.
        val examTextView = findViewById<TextView>(R.id.card_upcoming_event_details)

        // Called from callDependentDataLoaders, once a student is selected.
        usersViewModel.lastExam(sessionManager.getSelectedStudentId().toString()).observeChild {lastexam ->

            // --- حالت یافتن رویداد آتی ---
            if (lastexam != null) {


                  // Only written and oral have labels; any other type, null included, shows the
                  // unknown label.
                  val type = when (lastexam.type) {
                      "written" -> "کتبی"
                      "oral" -> "شفاهی"
                      else -> "نامشخص"
                  }
                // date holds the subject name and time holds the converted exam date, so the text
                // reads type, subject, description, then date.
                val date = lastexam.subjectName
                val time = convertToPersianDate(lastexam.date)
                val description = lastexam.description
                val eventText = "آزمون $type $date  $description $time"
                Log.d("dataLastExam", time)
                examTextView.text = eventText
                examTextView.visibility = View.VISIBLE
                // نمایش آیکن وضعیت
                findViewById<ImageView>(R.id.card_upcoming_event_status_icon).visibility = View.VISIBLE

            } else {
                // --- حالت عدم وجود رویداد ---
                // نمایش پیام جایگزین
                examTextView.text = "رویداد پیش رویی ثبت نشده است."
                examTextView.visibility = View.VISIBLE

                // مخفی کردن آیکن وضعیت
                findViewById<ImageView>(R.id.card_upcoming_event_status_icon).visibility = View.GONE
            }
        }

    }
    //endregion

    //region call_back
    // --- توابع پیام سرور ---

    private fun checkForServerMessages() {
        // Reads the latest stored server message; a last_id of -1, the default when nothing is
        // stored, means there is none to show.
        val prefs = getSharedPreferences("sync_prefs", MODE_PRIVATE)

        val notifId = prefs.getInt("last_id", -1)
        if (notifId == -1) return

        val isCritical = prefs.getBoolean("last_is_critical", false)
        val title = prefs.getString("last_title", "اعلان جدید")
        val content = prefs.getString("last_content", "")
        val url = prefs.getString("last_url", "")
        val lastShownId = prefs.getInt("last_shown_dialog_id", -1)

        // A critical message is shown on every call while last_is_critical stays true. A normal
        // one is shown only if its id is above the last confirmed id: last_id 7 with
        // last_shown_dialog_id 5 shows it, while 5 does not.
        if (isCritical || notifId > lastShownId) {
            showServerMessageDialog(title.toString(), content.toString(), url.toString(), isCritical, notifId)
        }
    }

    /**
     * Critical dialogs cannot be cancelled by back or an outside touch and get no close button, so
     * only confirming closes them.
     */
    private fun showServerMessageDialog(title: String, content: String, url: String, isCritical: Boolean, messageId: Int) {
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(content)
            .setCancelable(!isCritical)
            .setPositiveButton("تایید") { dialog, _ ->
                if (!isCritical) {
                    // Only confirming a non-critical message records its id; closing it or
                    // cancelling it records nothing, so it shows again on the next resume.
                    getSharedPreferences("sync_prefs", MODE_PRIVATE).edit()
                        .putInt("last_shown_dialog_id", messageId)
                        .apply()
                }
                if (url.isNotEmpty()) {
                    try {
                        // If the link cannot be opened, for example because no app handles the
                        // URI, the error is logged and the dialog still closes.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        Log.e(TAG, "خطا در باز کردن لینک: ${e.message}")
                    }
                }
                dialog.dismiss()
            }
        if (!isCritical) {
            builder.setNegativeButton("بستن", null)
        }
        builder.show()
    }
    //endregion

}
