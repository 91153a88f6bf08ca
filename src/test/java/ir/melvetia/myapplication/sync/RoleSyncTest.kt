package ir.melvetia.myapplication.sync

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.sync.download.FileDownloaderService
import ir.melvetia.myapplication.sync.newSync.AchievementsFromServer
import ir.melvetia.myapplication.sync.newSync.ChaptersSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.ClassesSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.DownloadableFileSync
import ir.melvetia.myapplication.sync.newSync.ExamsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.FlashcardDecksSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.FlashcardsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.LessonsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.SchoolSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.StudentClassSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.SubjectsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.UserFlashcardProgressSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.UsersSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.WeeklyScheduleSync
import ir.melvetia.myapplication.sync.newSync.messagesSyncefromServer
import ir.melvetia.myapplication.sync.newSync.toServer.ExamsSyncToServerWorker
import ir.melvetia.myapplication.sync.newSync.toServer.FeedbackSyncToServerWorker
import ir.melvetia.myapplication.sync.newSync.toServer.NotificationTokensSyncToServerWorker
import ir.melvetia.myapplication.sync.newSync.toServer.UserFlashcardProgressSyncToServerWorker
import ir.melvetia.myapplication.sync.parents.DescriptiveGradeLevelSycWorkerFromServerForParents
import ir.melvetia.myapplication.sync.parents.ExamsSyncWorkerFromServerParents
import ir.melvetia.myapplication.sync.parents.UserFromServerForParents
import ir.melvetia.myapplication.sync.parents.messagesSyncefromServerForParents
import ir.melvetia.myapplication.sync.students.AttendanceSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.CommentsSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.GradesSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.SessionsSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.StudentClassesSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.StudentSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.TeacherFromServerForStudent
import ir.melvetia.myapplication.sync.students.TeacherSchoolWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.UsersFromServerForStudent
import ir.melvetia.myapplication.sync.teacher.CommentsDatabaseToServerSyncWorker
import ir.melvetia.myapplication.sync.teacher.DescriptiveGradeLevelSycWorkerFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.ExamSycWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.GradesDatabaseToServerSyncWorker
import ir.melvetia.myapplication.sync.teacher.GradesFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.StudentsFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.WeeklyScheduleFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.attendanceDatabaseSyncWorker
import ir.melvetia.myapplication.sync.teacher.attendanceFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.commentsFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.descriptiveGradeSycWorkerFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.sessionsDatabaseSyncWorker
import ir.melvetia.myapplication.sync.teacher.sessionsFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.toServer.DescriptiveGradeSyncWorker
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.utils.TokenManager
import java.io.File
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The workers of the teacher's, student's and parent's sync chains (in the order of teacherSynceHelper,
 * StudentSynceHelper and parentSynceHelper, whose NotificationSyncWorker waits for ui.MainActivity), run against the
 * server stand-in.
 */
@RunWith(AndroidJUnit4::class)
class RoleSyncTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getDatabase(ctx)

    @Before
    fun setUp() {
        SchoolServer.start()
    }

    @After
    fun tearDown() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        TokenManager.logout(ctx)
    }

    /** Runs each worker to its end and checks that it succeeded. */
    private fun run(vararg workers: KClass<out ListenableWorker>) = workers.forEach {
        val result = TestListenableWorkerBuilder.from(ctx, it.java).build().startWork().get()
        assertEquals(it.simpleName, ListenableWorker.Result.success(), result)
    }

    private fun count(table: String, where: String = "1", vararg args: Any): Int =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table WHERE $where", args).use { it.moveToFirst(); it.getInt(0) }

    private fun assertRows(vararg tables: String) = tables.forEach { assertTrue("no rows in $it", count(it) > 0) }

    private fun addToken(username: String) = runBlocking { db.NotificationTokenDao().upsertToken(username, "device-token-$username") }

    /** The token row reached the stand-in: it is marked synced with the server id the stand-in gave it. */
    private fun assertTokenUploaded() = assertEquals(1, count("notification_tokens", "isSynced = 1 AND serverId > 0"))

    @Test
    fun teacherSyncSendsLocalRowsAndBringsTheSchoolsRecords() {
        val token = SchoolServer.loginAs(4)
        val teacher = TokenManager.getTeacherIdFromToken(ctx)!!
        runBlocking {
            db.gradeDao().insertNewGrade(GradeEntity(schoolId = 1, teacherId = teacher, date = "2025-10-06", studentId = "1360123456",
                gradeValue = 19.0, classId = 1, sessionNumber = "3", grade = 19f))
            db.commentDao().insertComment(CommentEntity(studentId = 1360123456, type = "positive", description = "کار کلاسی عالی",
                createdAt = "2025-10-06 09:00:00", updatedAt = "2025-10-06 09:00:00", teacherId = teacher, classId = 1))
            db.attendanceRecordDao().insertAttendance(AttendanceRecord(studentId = "1360123456", sessionNumber = 3, status = "absent", classId = 1))
        }
        addToken(teacher)

        run(GradesDatabaseToServerSyncWorker::class, DescriptiveGradeSyncWorker::class, CommentsDatabaseToServerSyncWorker::class,
            attendanceDatabaseSyncWorker::class, sessionsDatabaseSyncWorker::class, ExamsSyncToServerWorker::class,
            NotificationTokensSyncToServerWorker::class)
        run(AchievementsFromServer::class, descriptiveGradeSycWorkerFromServerForTeacher::class,
            DescriptiveGradeLevelSycWorkerFromServerForTeacher::class, ExamSycWorkerFromServer::class, UsersSyncWorkerFromServer::class,
            ExamsSyncWorkerFromServer::class, ClassesSyncWorkerFromServer::class, SchoolSyncWorkerFromServer::class,
            StudentClassSyncWorkerFromServer::class, StudentsFromServerForTeacher::class, GradesFromServerForTeacher::class,
            commentsFromServerForTeacher::class, attendanceFromServerForTeacher::class, sessionsFromServerForTeacher::class,
            WeeklyScheduleFromServerForTeacher::class, messagesSyncefromServer::class)

        assertRows("classes", "students", "students_classes", "grades", "comments", "attendance_records", "exams",
            "messages", "sessions", "descriptive_grade_levels", "achievements")
        assertEquals(0, count("grades", "is_synced = 0"))
        assertEquals(0, count("comments", "isSynced = 0"))
        assertEquals(0, count("attendance_records", "isSynced = 0"))
        // The uploaded rows come back in the downloads: they are rewritten in place, not stored twice.
        assertEquals(1, count("grades", "student_id = ? AND grade_value = 19", "1360123456"))
        assertEquals(1, count("comments", "comment_text = ?", "کار کلاسی عالی"))
        assertEquals(1, count("attendance_records", "studentId = ? AND status = 'absent'", "1360123456"))
        val grades = SchoolServer.post("sync/serverToPhone/forTeacherPanel/GradesFromServerForTeacher.php",
            JSONObject().put("last_sync_timestamp", ""), token).getJSONArray("Grades")
        assertTrue((0 until grades.length()).any { grades.getJSONObject(it).optString("student_id") == "1360123456" })
        assertTokenUploaded()
    }

    @Test
    fun studentSyncBringsOwnRecordsAndItsFiles() {
        SchoolServer.loginAs(5)
        run(DescriptiveGradeLevelSycWorkerFromServerForTeacher::class, messagesSyncefromServer::class,
            UserFlashcardProgressSyncWorkerFromServer::class, FlashcardDecksSyncWorkerFromServer::class, LessonsSyncWorkerFromServer::class,
            FlashcardsSyncWorkerFromServer::class, SubjectsSyncWorkerFromServer::class, ChaptersSyncWorkerFromServer::class,
            ExamsSyncWorkerFromServer::class, descriptiveGradeSycWorkerFromServerForTeacher::class, SchoolSyncWorkerFromServer::class,
            StudentSyncWorkerFromServerForStudent::class, StudentClassesSyncWorkerFromServerForStudent::class,
            AttendanceSyncWorkerFromServerForStudent::class, CommentsSyncWorkerFromServerForStudent::class,
            GradesSyncWorkerFromServerForStudent::class, SessionsSyncWorkerFromServerForStudent::class, ClassesSyncWorkerFromServer::class,
            TeacherSchoolWorkerFromServerForStudent::class, TeacherFromServerForStudent::class, UsersFromServerForStudent::class,
            WeeklyScheduleSync::class, DownloadableFileSync::class)
        run(UserFlashcardProgressSyncToServerWorker::class, NotificationTokensSyncToServerWorker::class, FeedbackSyncToServerWorker::class)

        assertRows("classes", "students", "students_classes", "comments", "attendance_records", "exams", "messages",
            "flashcard_decks", "flashcards", "lessons", "subjects", "chapters", "downloadable_files")
        assertEquals(count("students"), count("students", "nationalCode = ?", "1360123456"))

        runBlocking { FileDownloaderService(ctx).downloadPendingFiles() }
        assertEquals(1, count("downloadable_files", "status = 2"))
        val saved = File(ctx.filesDir, "downloadable_files/flashcard/source/imgscrs/riazi10tajrobi04_061.jpg")
        assertTrue(saved.length() > 0)
    }

    @Test
    fun parentSyncBringsTheChildrensRecordsAndSendsTheToken() {
        SchoolServer.loginAs(7)
        addToken(TokenManager.getTeacherIdFromToken(ctx)!!)
        run(UserFromServerForParents::class, DescriptiveGradeLevelSycWorkerFromServerForParents::class,
            messagesSyncefromServerForParents::class, LessonsSyncWorkerFromServer::class, ExamsSyncWorkerFromServerParents::class,
            descriptiveGradeSycWorkerFromServerForTeacher::class, SchoolSyncWorkerFromServer::class, StudentSyncWorkerFromServerForStudent::class,
            StudentClassSyncWorkerFromServer::class, AttendanceSyncWorkerFromServerForStudent::class, CommentsSyncWorkerFromServerForStudent::class,
            GradesSyncWorkerFromServerForStudent::class, SessionsSyncWorkerFromServerForStudent::class, ClassesSyncWorkerFromServer::class,
            TeacherSchoolWorkerFromServerForStudent::class, TeacherFromServerForStudent::class, UsersFromServerForStudent::class,
            WeeklyScheduleSync::class)
        run(NotificationTokensSyncToServerWorker::class)

        assertRows("users", "classes", "students", "grades", "comments", "attendance_records", "exams", "messages",
            "message_recipients", "sessions")
        assertEquals(2, count("students"))
        assertTokenUploaded()
    }
}
