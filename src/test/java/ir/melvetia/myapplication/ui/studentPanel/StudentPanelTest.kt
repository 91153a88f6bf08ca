package ir.melvetia.myapplication.ui.studentPanel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.entity.ChapterEntity
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.entity.DownloadableFile
import ir.melvetia.myapplication.data.entity.FlashcardDeckEntity
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.data.entity.LessonEntity
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.data.entity.SubjectEntity
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.service.DownloadService
import ir.melvetia.myapplication.testing.SchoolServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * The student panel's screens as a role-5 user meets them: signed in against the server stand-in (student
 * 1360123457, grade 8), the database holding the stand-in's seed rows for that student (put there through the app's
 * DAOs until the student sync is in the build), the dashboard's pages hosted as StudentDashboardActivity hosts them
 * (it waits on MainActivity), each screen opened from its tile or tree row, and used through its views.
 */
@RunWith(AndroidJUnit4::class)
class StudentPanelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getDatabase(app)
    private val student = "1360123457"

    @After
    fun closeDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Room refuses the main thread, which is the test's. */
    private fun <T> onIo(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun signIn() {
        app.getSharedPreferences("app_guides", Context.MODE_PRIVATE).edit()
            .putBoolean("dashboard_guide_seen", true).putBoolean("study_guide_seen", true).commit()
        SchoolServer.login(student, student)
        onIo { seed() }
    }

    private suspend fun seed() {
        // The seed's flashcard content (stubs/server seed.json), as the student sync stores it.
        db.subjectDao().insert(SubjectEntity(serverId = 1, name = "ریاضی", gradeId = 8))
        db.chapterDao().insert(ChapterEntity(serverId = 1, subjectId = 1, name = "فصل ۱: عددهای صحیح و گویا"))
        db.LessonDao().insert(LessonEntity(serverId = 1, chapterId = 1, name = "جمع و تفریق عددهای صحیح"))
        db.flashcardDeckDao().insert(FlashcardDeckEntity(serverId = 1, lesson_id = 1, deckType = "q_and_a"))
        db.flashcardDeckDao().insert(FlashcardDeckEntity(serverId = 2, lesson_id = 1, deckType = "practice_test"))
        fun card(id: Int, deck: Int, front: String, back: String, image: String? = null) = db.flashcardDao().insert(
            FlashcardEntity(serverId = id, deckId = deck, sortOrder = id, frontText = front, frontImageUrl = image,
                frontAudioUrl = null, backText = back, backImageUrl = null, backAudioUrl = null))
        card(1, 1, "حاصل -3 + 5 چند است؟", "2")
        card(2, 1, "قرینه عدد -7 چیست؟", "7")
        card(3, 2, "کدام عدد بزرگ‌تر است؟", "-2", IMAGE)
        run {
            db.fileDao().insert(DownloadableFile(id = 1, parentRecordId = 3, lessonId = 1, subjectId = 1, gradeId = 8, chapterId = 1,
                fileRole = "front_image", serverUrl = IMAGE, updatedTime = "2025-09-01 08:00:00", createdTime = "2025-09-01 08:00:00"))
            db.classDao().insertClass(ClassEntity(id = 2, schoolId = 1, name = "هشتم ب", paie = 8, capacity = 35, teacherId = 100201, gradeId = 8, gradeName = "هشتم"))
            db.studentClassDao().insert(StudentClass(studentNationalCode = student, classId = 2))
            db.examDao().insert(ExamEntity(subjectId = 1, classId = 2, type = "written", dueDate = "2025-11-15", description = "فصل ۱ و ۲"))
            db.commentDao().insertComment(CommentEntity(studentId = student.toLong(), type = "negative", description = "تکلیف را نیاورده بود",
                createdAt = "2025-10-05 10:30:00", updatedAt = "2025-10-05 10:30:00", teacherId = "100201", classId = 2))
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun RecyclerView.rows(): List<String> = (0 until childCount).map { texts(getChildAt(it)).joinToString(" ") }

    private fun RecyclerView.row(text: String): View = getChildAt(rows().indexOfFirst { it.contains(text) })

    private fun RecyclerView.waitForRows(count: Int = 1): RecyclerView = apply {
        waitUntil { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000); childCount >= count }
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T = Robolectric.buildActivity(cls, intent).setup().get()

    private fun <T : Activity> startNext(from: Activity): T {
        var intent: Intent? = null
        waitUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent!!.component!!.className) as Class<T>, intent!!)
    }

    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** The flashcard tile's screen, with grade, subject, chapter and lesson opened by their icons. */
    private fun openTree(): Pair<TreeSelectionActivity, RecyclerView> {
        val tree = openTool<TreeSelectionActivity>("فلش کارت")
        val rows = tree.findViewById<RecyclerView>(R.id.tree_recyclerview).waitForRows()
        repeat(4) { level -> rows.getChildAt(level).findViewById<View>(R.id.node_icon).performClick(); rows.waitForRows(level + 2) }
        return tree to rows
    }

    private fun openDeck(name: String): StudyActivity {
        val (tree, rows) = openTree()
        rows.row(name).performClick()
        val study = startNext<StudyActivity>(tree)
        waitUntil { study.findViewById<TextView>(R.id.card_counter_text).text.isNotEmpty() }
        return study
    }

    @Test
    fun summaryShowsWeightedAverageAbsencesAndLastRecords() {
        onIo {
            db.attendanceRecordDao().insertAttendance(AttendanceRecord(studentId = student, sessionNumber = 1, status = "absent",
                description = "غیبت بدون اطلاع", createdAt = "2025-10-05 10:00:00", classId = 2))
            db.attendanceRecordDao().insertAttendance(AttendanceRecord(studentId = student, sessionNumber = 2, status = "present",
                createdAt = "2025-10-06 10:00:00", classId = 2))
            // Course grades with their policy weights (no sync fills these tables): 18 weighs 2, 15 weighs 1.
            db.openHelper.writableDatabase.apply {
                execSQL("INSERT INTO course_grade_policies (id, weight) VALUES (1, 2.0), (2, 1.0)")
                execSQL("INSERT INTO course_grades (student_id, grade_value, cuorse_grade_policy_id) VALUES (?, 18.0, 1), (?, 15.0, 2)", arrayOf(student, student))
            }
        }
        // Page 0 of the dashboard for a secondary student.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DashboardSummaryFragment()).commitNow()

        val average = host.findViewById<TextView>(R.id.textAverageScore)
        val absences = host.findViewById<TextView>(R.id.textAbsenceCount)
        waitUntil { average.text != "-" && absences.text != "-" }
        assertEquals("17.00", average.text.toString())
        assertEquals("1", absences.text.toString())
        val last = host.findViewById<RecyclerView>(R.id.recyclerViewLastItems).waitForRows(2)
        assertEquals(listOf("absent غیبت بدون اطلاع 2025-10-05 10:00:00", "present  2025-10-06 10:00:00"), last.rows())
    }

    /** Page 1 of the dashboard: the tools grid. Taps the tile with this title and starts the screen it opens. */
    private fun <T : Activity> openTool(title: String): T {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DashboardToolsFragment()).commitNow()
        val tools = host.findViewById<RecyclerView>(R.id.toolsRecyclerView).waitForRows(6)
        assertEquals(listOf("برنامه هفتگی", "پیام ها", "کارت رابط", "انضباطی", "امتحانات", "فلش کارت"), tools.rows())
        tools.row(title).performClick()
        return startNext(host)
    }

    @Test
    fun weeklyScheduleShowsLessonsByDayAndPeriod() {
        onIo {
            db.usersDao().insertUser(Users(username = "100201", firstName = "محمد", lastName = "حسینی", roleId = 4))
            db.weeklyScheduleDao().upsertSchedule(WeeklyScheduleEntity(class_id = 2, day_of_week = 1, time_slot = 2, subject_id = 1,
                teacher_id = 100201, room_number = "12", description = "ریاضی", gradeName = "هشتم", schoolCode = 1))
        }
        val schedule = openTool<StudentWeeklyScheduleActivity>("برنامه هفتگی")
        val webView = schedule.findViewById<WebView>(R.id.webViewGrades)
        waitUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val firstDay = shadowOf(webView).lastLoadDataWithBaseURL.data.substringAfter("<tr><td>شنبه</td>").substringBefore("</tr>")
        // Period 2 of Saturday (day 1) holds the lesson; the other five periods are empty.
        assertEquals(listOf("ـ", "جمع و تفریق عددهای صحیح ", "ـ", "ـ", "ـ", "ـ"), firstDay.split("</td>").dropLast(1).map { it.substringAfter("\">").substringBefore("</a>") })
    }

    @Test
    fun reportCardOfASecondarySchoolShowsGradesByMonth() {
        onIo {
            // The token's school_id is the school's id; level 1 is not elementary.
            db.schoolDao().insert(SchoolEntity(id = 1, name = "مدرسه نمونه فردوسی", schoolCode = 1001, level = 1))
            db.openHelper.writableDatabase.apply {
                execSQL("INSERT INTO classes_sessions (id, session_date, title) VALUES (2, '2025-10-05 10:00:00', 'آزمونک عددهای صحیح')")
                execSQL("INSERT INTO course_grades (student_id, session_id, grade_name, grade_value) VALUES (?, '2', 'ریاضی', 18.5)", arrayOf(student))
            }
        }
        val card = openTool<Activity>("کارت رابط")
        assertEquals(StudentLinkCart::class.java, card.javaClass)
        val webView = card.findViewById<WebView>(R.id.webViewGrades)
        waitUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("<td>ریاضی</td>") && page.contains("مهر") && page.contains("18.5"))
    }

    @Test
    fun disciplineRecordsListTheStudentsComments() {
        val records = openTool<DisciplineRecordsActivity>("انضباطی")
        val list = records.findViewById<RecyclerView>(R.id.disciplineRecyclerView).waitForRows()
        assertEquals(listOf("نکته منفی تکلیف را نیاورده بود 1404/07/13 10:30:00"), list.rows())
    }

    @Test
    fun examsAreSplitIntoUpcomingAndPast() {
        // The seed's exam is past; homework due in a week comes as the class's next sync would bring it.
        val nextWeek = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + 7 * 86_400_000L))
        onIo { db.examDao().insert(ExamEntity(subjectId = 1, classId = 2, type = "homework", dueDate = nextWeek, description = "تمرین صفحه ۲۰")) }

        val exams = openTool<ExamsActivity>("امتحانات")
        fun page(position: Int): List<String> {
            exams.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
            waitUntil { exams.supportFragmentManager.findFragmentByTag("f$position")?.view != null }
            return (exams.supportFragmentManager.findFragmentByTag("f$position")!!.requireView() as RecyclerView).waitForRows().rows()
        }
        assertEquals(listOf("تکلیف تمرین صفحه ۲۰ کلاس: هشتم ب 7 روز مانده"), page(0).map { it.substringBefore(" (") })
        val past = page(1).single()
        assertTrue(past, past.startsWith("آزمون فصل ۱ و ۲ کلاس: هشتم ب ") && past.contains(" روز گذشته (1404/08/24)"))
    }

    @Test
    fun flashcardTreeCountsCardsAndDownloadsADecksFiles() {
        val (tree, rows) = openTree()
        assertEquals(rows.rows().toString(), "پایه 8 (3 - 0 - 3)", rows.rows()[0].substringBefore(" دانلود").trim())
        assertTrue(rows.rows().toString(), rows.rows().any { it.startsWith("سوال و جواب (2 - 0 - 2)") })

        rows.row("تمرین تستی").findViewById<View>(R.id.download_container).performClick()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, started.component!!.className)
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        waitUntil { onIo { db.fileDao().getFilesToDownload() }.isEmpty() }
        assertTrue(File(app.filesDir, "downloadable_files/flashcard/source/imgscrs/riazi10tajrobi04_061.jpg").length() > 0)
        tree.finish()
    }

    @Test
    fun studyingADeckRatesCardsAndMovesTheirNextReview() {
        val study = openDeck("سوال و جواب")
        assertEquals("کارت 1 از 2", study.findViewById<TextView>(R.id.card_counter_text).text.toString())
        assertEquals("حاصل -3 + 5 چند است؟", study.findViewById<View>(R.id.front_card).findViewById<TextView>(R.id.card_text).text.toString())
        study.findViewById<View>(R.id.show_answer_button).performClick()
        val good = study.findViewById<TextView>(R.id.btn_good)
        waitUntil { good.isEnabled }
        assertEquals("خوب\n(1 روز)", good.text.toString())
        val before = System.currentTimeMillis()
        good.performClick()
        waitUntil { study.findViewById<TextView>(R.id.card_counter_text).text == "کارت 2 از 2" }

        val progress = onIo { db.studyDao().getProgressForCard(student, 1) }!!
        assertTrue(progress.nextReviewAt!!.toLong() - before in 86_000_000L..86_500_000L)
        assertFalse(progress.isSynced)

        study.findViewById<View>(R.id.show_answer_button).performClick()
        study.findViewById<View>(R.id.btn_again).performClick()
        waitUntil { study.findViewById<TextView>(R.id.placeholder_text).text == "مرور تمام شد!" }
        val again = onIo { db.studyDao().getProgressForCard(student, 2) }!!
        assertTrue(again.nextReviewAt!!.toLong() - before < 700_000L)
    }

    @Test
    fun audioLoopStartsFromItsSettingsAndStops() {
        // A card with a sound, the file where the download leaves it, known to the media player.
        val sound = File(app.filesDir, "downloadable_files/flashcard/audio/q1.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.absolutePath), ShadowMediaPlayer.MediaInfo(5_000, 0))
        onIo { db.flashcardDao().update(db.flashcardDao().getByServerId(1)!!.apply { frontAudioUrl = "../flashcard/audio/q1.mp3" }) }

        val study = openDeck("سوال و جواب")
        val wakeLock = StudyActivity::class.java.getDeclaredField("wakeLock").apply { isAccessible = true }
        fun wakeLockHeld() = (wakeLock.get(study) as android.os.PowerManager.WakeLock?)?.isHeld == true
        study.findViewById<View>(R.id.btn_audio_start).performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog   // StudyActivity builds the platform's dialog
        dialog.findViewById<EditText>(R.id.edt_repeat)!!.setText("دو")   // not a number: the code takes 1
        dialog.findViewById<EditText>(R.id.edt_speed)!!.setText("1.5")
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(AudioSettings(1, 1.5f, 1f, 1f, 2), AudioPrefs.loadSettings(study))
        assertTrue(study.isAudioStudyRunning)
        assertEquals(View.VISIBLE, study.findViewById<View>(R.id.btn_audio_stop).visibility)
        assertTrue(wakeLockHeld())

        study.findViewById<View>(R.id.btn_audio_stop).performClick()
        assertFalse(study.isAudioStudyRunning)
        assertEquals(View.VISIBLE, study.findViewById<View>(R.id.btn_audio_start).visibility)
        assertFalse(wakeLockHeld())
    }

    @Test
    fun reportingACardKeepsTheReportForUpload() {
        val study = openDeck("سوال و جواب")
        study.findViewById<View>(R.id.btn_report_issue).performClick()
        idle()
        val sheet = study.supportFragmentManager.findFragmentByTag("ReportIssueSheet") as ReportIssueSheet
        val view = sheet.requireView()
        view.findViewById<Chip>(R.id.chip_answer_text).performClick()
        view.findViewById<EditText>(R.id.edt_report_description).setText("پاسخ اشتباه است")
        view.findViewById<View>(R.id.btn_submit_report).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == "گزارش با موفقیت ثبت شد" }
        val report = onIo { db.cardFeedbackDao().getAllUnsynced() }.single()
        assertEquals(1, report.flashcardId)
        assertEquals(student, report.userId)
        assertEquals("متن پاسخ", report.category)
        assertEquals("پاسخ اشتباه است", report.description)
    }

    private companion object {
        const val IMAGE = "../flashcard/source/imgscrs/riazi10tajrobi04_061.jpg"
    }
}
