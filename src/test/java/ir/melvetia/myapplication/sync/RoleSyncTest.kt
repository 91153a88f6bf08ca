/*
 * Drives each role's sync chain from start to end against SchoolServer. setUp starts the server
 * and installs WorkManager's test driver with synchronous executors. Each test logs a seed user
 * in, then enqueues the role's chain through its helper. syncTwice runs that chain twice, counting
 * table rows between the runs, and awaitChain polls the tagged requests while idling the main
 * looper and then requires every one to have SUCCEEDED. tearDown closes the database, clears its
 * singleton by reflection and logs out, so the next test starts on a new database with no token.
 * One test instead points RetrofitClient at a port with nothing listening and checks that each
 * teacher download worker asks for a retry.
 */
package ir.melvetia.myapplication.sync

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import ir.melvetia.myapplication.API.RetrofitClient
import androidx.work.testing.WorkManagerTestInitHelper
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType
import ir.melvetia.myapplication.sync.grades.StudentsClassesForTeacher
import ir.melvetia.myapplication.sync.grades.StudentsForTeacher
import ir.melvetia.myapplication.sync.sessions.sessionsForTeacher
import ir.melvetia.myapplication.sync.teacher.commentsFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.sessionsFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.teacherSyncWorkerFromServer
import ir.melvetia.myapplication.sync.download.FileDownloaderService
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.synceHelper.StudentSynceHelper
import ir.melvetia.myapplication.ui.synceHelper.adminSynceHelper
import ir.melvetia.myapplication.ui.synceHelper.parentSynceHelper
import ir.melvetia.myapplication.ui.synceHelper.teacherSynceHelper
import ir.melvetia.myapplication.utils.TokenManager
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The teacher's, student's and parent's sync chains, run by WorkManager's test driver against the server stand-in. */
@RunWith(AndroidJUnit4::class)
class RoleSyncTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Read through getDatabase on each use, so after tearDown clears INSTANCE the next access
     * opens a new database instead of the closed one.
     */
    private val db get() = AppDatabase.getDatabase(ctx)
    /**
     * awaitChain sees only requests that carry one of these tags; work enqueued under no listed
     * tag is neither waited for nor checked.
     */
    private val allTags = arrayOf(teacherSynceHelper.TEACHER_SYNC_TAG, StudentSynceHelper.STUDENT_SYNC_TAG, adminSynceHelper.ADMIN_SYNC_TAG)

    @Before
    fun setUp() {
        SchoolServer.start()
        // Both executors run work on the thread that triggers it rather than on a pool, so the
        // chain advances while awaitChain polls.
        val config = Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, config)
    }

    @After
    fun tearDown() {
        db.close()
        // Nulling the private INSTANCE field makes the next getDatabase build a fresh database;
        // otherwise later tests would be handed this closed one.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Removes the saved token so a test that logs in as another role does not inherit it.
        TokenManager.logout(ctx)
    }

    /** Waits until every request of the chain has finished and checks that each one succeeded. */
    private fun awaitChain() {
        val workManager = WorkManager.getInstance(ctx)
        // The wait lasts at most 60 seconds; at the deadline the loop ends, and any unfinished
        // requests appear in the assertion message instead of hanging the test.
        val deadline = System.currentTimeMillis() + 60_000
        var infos: List<WorkInfo>
        do {
            // Idling the main looper lets posted callbacks run; the short sleep gives the server's
            // threads time to answer between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            // Infos are re-read on each pass so that states, and any request enqueued since the
            // last pass, are current.
            infos = allTags.flatMap { workManager.getWorkInfosByTag(it).get() }
        } while (infos.any { !it.state.isFinished } && System.currentTimeMillis() < deadline)
        // Collects the tags and state of every request not in SUCCEEDED, including one still
        // running when the deadline passed.
        val notDone = infos.filter { it.state != WorkInfo.State.SUCCEEDED }.map { "${it.tags} ${it.state}" }
        assertTrue("not succeeded: $notDone", notDone.isEmpty())
    }

    /** Runs the chain, then again with no last-sync times: the second run finds the rows the first stored and adds none. */
    private fun syncTwice(enqueue: () -> Unit) {
        enqueue()
        awaitChain()
        // These are the tables compared between the two runs; a table left out of this list is not
        // checked for duplicates.
        val tables = listOf("classes", "students", "students_classes", "grades", "comments", "attendance_records", "exams", "messages",
            "message_recipients", "sessions", "users", "schools", "teacher_schools", "flashcard_decks", "flashcards", "lessons", "subjects",
            "chapters", "downloadable_files", "descriptive_grade_levels", "achievements", "weekly_schedule")
        val before = tables.map { count(it) }
        // Clearing app_prefs drops the stored last-sync times, so the second run fetches every row
        // again and has to merge each one into the rows already stored.
        ctx.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        enqueue()
        awaitChain()
        // Comparing name-and-count pairs lets a failure show which table grew, e.g. ("grades", 5)
        // before against ("grades", 10) after.
        assertEquals(tables.zip(before), tables.map { it to count(it) })
    }

    /**
     * where defaults to "1", which counts every row. Values in args bind to the ? placeholders,
     * while table and where are pasted into the SQL text.
     */
    private fun count(table: String, where: String = "1", vararg args: Any): Int =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table WHERE $where", args).use { it.moveToFirst(); it.getInt(0) }

    /**
     * Only checks that each table is non-empty; the content is checked by the individual
     * assertions.
     */
    private fun assertRows(vararg tables: String) = tables.forEach { assertTrue("no rows in $it", count(it) > 0) }

    /**
     * Stores a device-token row for the user so the chain's token upload has a row to send.
     */
    private fun addToken(username: String) = runBlocking { db.NotificationTokenDao().upsertToken(username, "device-token-$username") }

    /** The token row reached the stand-in: it is marked synced with the server id the stand-in gave it. */
    private fun assertTokenUploaded() = assertEquals(1, count("notification_tokens", "isSynced = 1 AND serverId > 0"))

    @Test
    fun teacherSyncSendsLocalRowsAndBringsTheSchoolsRecords() {
        // The token is saved by the login and is also kept here for the direct post below.
        val token = SchoolServer.loginAs(4)
        // Read from the saved token, so it is the same id the workers use.
        val teacher = TokenManager.getTeacherIdFromToken(ctx)!!
        // Adds one new local row for each kind the teacher chain uploads. After syncing, none may
        // stay unsynced and each must exist exactly once.
        runBlocking {
            db.gradeDao().insertNewGrade(GradeEntity(schoolId = 1, teacherId = teacher, date = "2025-10-06", studentId = "1360123456",
                gradeValue = 19.0, classId = 1, sessionNumber = "3", grade = 19f))
            db.commentDao().insertComment(CommentEntity(studentId = 1360123456, type = "positive", description = "کار کلاسی عالی",
                createdAt = "2025-10-06 09:00:00", updatedAt = "2025-10-06 09:00:00", teacherId = teacher, classId = 1))
            db.attendanceRecordDao().insertAttendance(AttendanceRecord(studentId = "1360123456", sessionNumber = 3, status = "absent", classId = 1))
            db.sessionDao().insertSession(SessionEntity(classId = 1, title = "جلسه مرور", sessionType = SessionType.QUIZ, version = 1))
        }
        // This row is uploaded by the chain and then checked by assertTokenUploaded.
        addToken(teacher)

        syncTwice { teacherSynceHelper.enqueueSyncForTeacher(ctx) }

        // Each download kind of the teacher chain must have left at least one row.
        assertRows("classes", "students", "students_classes", "grades", "comments", "attendance_records", "exams",
            "messages", "sessions", "weekly_schedule", "descriptive_grade_levels", "achievements")
        // The unsynced flag is named differently per table (is_synced or isSynced), so each check
        // uses that table's own column.
        assertEquals(0, count("grades", "is_synced = 0"))
        assertEquals(0, count("comments", "isSynced = 0"))
        assertEquals(0, count("attendance_records", "isSynced = 0"))
        // The uploaded rows come back in the downloads: they are rewritten in place, not stored twice.
        assertEquals(1, count("grades", "student_id = ? AND grade_value = 19", "1360123456"))
        assertEquals(1, count("comments", "comment_text = ?", "کار کلاسی عالی"))
        assertEquals(1, count("attendance_records", "studentId = ? AND status = 'absent'", "1360123456"))
        assertEquals(1, count("sessions", "title = ?", "جلسه مرور"))
        // The seed's exams without a sub-type send it as JSON null: stored as null, not as the text "null".
        assertEquals(0, count("exams", "sub_type = ?", "null"))
        // Asks the server directly for every grade (empty last_sync_timestamp). This proves the
        // local grade reached the server, independently of what was stored locally.
        val grades = SchoolServer.post("sync/serverToPhone/forTeacherPanel/GradesFromServerForTeacher.php",
            JSONObject().put("last_sync_timestamp", ""), token).getJSONArray("Grades")
        assertTrue((0 until grades.length()).any { grades.getJSONObject(it).optString("student_id") == "1360123456" })
        assertTokenUploaded()
    }

    @Test
    fun aTeachersDownloadWithTheServerUnreachableIsRetriedNotDone() {
        // Logs in against the working server first, so the workers have a token; only after that
        // is the URL redirected.
        SchoolServer.loginAs(4)
        val url = RetrofitClient.BASE_URL
        // ServerSocket(0) binds a free port, and use closes it at once, so the URL names a port
        // where nothing listens and every request fails to connect.
        RetrofitClient.BASE_URL = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        try {
            // Each worker is built and started on its own, outside WorkManager, so the result
            // checked is that worker's own answer to the failed connection.
            for (worker in listOf(StudentsForTeacher::class.java, StudentsClassesForTeacher::class.java, sessionsForTeacher::class.java,
                    teacherSyncWorkerFromServer::class.java, sessionsFromServerForTeacher::class.java, commentsFromServerForTeacher::class.java))
                // Expecting retry() rather than failure() means the download stays queued; the
                // worker's simple name labels which worker answered otherwise.
                assertEquals(worker.simpleName, ListenableWorker.Result.retry(), TestListenableWorkerBuilder.from(ctx, worker).build().startWork().get())
        } finally {
            // Restored in finally so that later tests in the same JVM reach the server even if an
            // assertion above failed.
            RetrofitClient.BASE_URL = url
        }
    }

    @Test
    fun studentSyncBringsOwnRecordsTheAnnouncementAndItsFiles() {
        // No local rows are added for the student, so only downloads are checked.
        SchoolServer.loginAs(5)
        syncTwice { StudentSynceHelper.enqueueSyncForStudent(ctx) }

        assertRows("classes", "students", "students_classes", "comments", "attendance_records", "exams", "messages",
            "flashcard_decks", "flashcards", "lessons", "subjects", "chapters", "downloadable_files", "weekly_schedule")
        // Every stored student has the logged-in student's national code, so the chain stored no
        // other student.
        assertEquals(count("students"), count("students", "nationalCode = ?", "1360123456"))
        // only the schedule of the student's own class (class 1)
        assertEquals(count("weekly_schedule"), count("weekly_schedule", "classroom = 1"))
        // The student chain records the latest announcement it saw in sync_prefs; here it must be
        // the one with id 1.
        val prefs = ctx.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
        assertEquals(1, prefs.getInt("last_id", -1))
        assertEquals("اطلاعیه", prefs.getString("last_title", null))

        // Runs the downloader directly after the chain, to fetch the rows left pending in
        // downloadable_files.
        runBlocking { FileDownloaderService(ctx).downloadPendingFiles() }
        // Exactly one file row ends with status 2 after the download.
        assertEquals(1, count("downloadable_files", "status = 2"))
        // The saved file keeps its server-side relative path under filesDir/downloadable_files.
        val saved = File(ctx.filesDir, "downloadable_files/flashcard/source/imgscrs/riazi10tajrobi04_061.jpg")
        assertTrue(saved.length() > 0)
    }

    @Test
    fun parentSyncBringsTheChildrensRecordsAndSendsTheToken() {
        SchoolServer.loginAs(7)
        // The token row is stored under the parent's username, as read back from the saved token.
        addToken(TokenManager.getTeacherIdFromToken(ctx)!!)
        syncTwice { parentSynceHelper.enqueueSyncForParents(ctx) }

        assertRows("users", "classes", "students", "grades", "comments", "attendance_records", "exams", "messages",
            "message_recipients", "sessions", "weekly_schedule")
        // Exactly the parent's two children are stored as students.
        assertEquals(2, count("students"))
        // The server serves no password: none is made up for the users it sends.
        assertEquals(0, count("users", "password != ''"))
        assertTokenUploaded()
    }
}
