package ir.melvetia.myapplication.sync

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.synceHelper.adminSynceHelper
import ir.melvetia.myapplication.utils.TokenManager
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The admin's four-stage sync chain (adminSynceHelper), run by WorkManager's test driver against the server stand-in. */
@RunWith(AndroidJUnit4::class)
class AdminSyncTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getDatabase(ctx)
    private val workManager get() = WorkManager.getInstance(ctx)
    private lateinit var token: String

    @Before
    fun setUp() {
        SchoolServer.start()
        val config = Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, config)
        token = SchoolServer.loginAs(2)
    }

    @After
    fun tearDown() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        TokenManager.logout(ctx)
    }

    private fun infos(): List<WorkInfo> = workManager.getWorkInfosByTag(adminSynceHelper.ADMIN_SYNC_TAG).get()

    /** Runs the chain until every request has finished, or until `until` holds; returns this run's requests. */
    private fun runChain(until: (List<WorkInfo>) -> Boolean = { all -> all.all { it.state.isFinished } }): List<WorkInfo> {
        val before = infos().map { it.id }.toSet()
        adminSynceHelper.enqueueSyncForAdmin(ctx)
        val deadline = System.currentTimeMillis() + 60_000
        var run: List<WorkInfo>
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            run = infos().filter { it.id !in before }
        } while (!until(run) && System.currentTimeMillis() < deadline)
        return run
    }

    private fun awaitRows(table: String, where: String, vararg args: Any) {
        val deadline = System.currentTimeMillis() + 10_000
        while (count(table, where, *args) == 0 && System.currentTimeMillis() < deadline) Thread.sleep(50)
    }

    private fun count(table: String, where: String = "1", vararg args: Any): Int =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table WHERE $where", args).use { it.moveToFirst(); it.getInt(0) }

    /** The rows a pull endpoint of the stand-in serves to this admin. */
    private fun pulled(path: String, key: String): List<JSONObject> {
        val rows: JSONArray = SchoolServer.post(path, JSONObject().put("last_sync_timestamp", ""), token).getJSONArray(key)
        return (0 until rows.length()).map { rows.getJSONObject(it) }
    }

    @Test
    fun chainTakesLocalRowsToTheServerAndBringsTheSchoolsDataIn() {
        val code = "13609" + (10000..99999).random()
        val className = "کلاس " + UUID.randomUUID().toString().take(6)
        runBlocking {
            db.classDao().insertClass(ClassEntity(schoolId = 1, name = className, paie = 6, capacity = 25, teacherId = null, gradeId = 6, gradeName = "ششم"))
            db.studentDao().insertStudent(Student(nationalCode = code, schoolId = 1, fatherName = "حسن", mobile = "09120000009"))
            db.teacherDao().insert(Teacher(firstName = "سارا", lastName = "نیکو", specialty = "ادبیات", phone = "09121110009", personalId = code, username = code))
            db.commentDao().insertComment(CommentEntity(studentId = code.toLong(), type = "positive", description = "پیشرفت خوب",
                createdAt = "2025-10-06 09:00:00", updatedAt = "2025-10-06 09:00:00", teacherId = code, classId = 1))
            db.attendanceRecordDao().insertAttendance(AttendanceRecord(studentId = code, sessionNumber = 2, status = "غایب", classId = 1))
        }

        val run = runChain()
        val notDone = run.filter { it.state != WorkInfo.State.SUCCEEDED }.map { "${it.tags} ${it.state}" }
        assertTrue("not succeeded: $notDone", notDone.isEmpty())
        assertEquals(34, run.size)

        // The local rows reached the stand-in and carry the server ids it gave them.
        assertTrue(pulled("sync/serverToPhone/forAdminPanel/classesAdmin.php", "classesAdmin").any { it.optString("name") == className })
        assertTrue(pulled("sync/serverToPhone/forAdminPanel/getStudents.php", "students").any { it.optString("national_code") == code })
        assertTrue(pulled("sync/serverToPhone/forAdminPanel/CommentsFromServerForAdmin.php", "comments").any { it.optString("student_id") == code })
        assertTrue(pulled("sync/serverToPhone/newApi/AttendanceSyncFromServerForAdmin.php", "Attendances").any { it.optString("student_id") == code })
        assertEquals(0, count("classes", "name = ? AND (server_id IS NULL OR is_synced = 0)", className))
        assertEquals(0, count("students", "nationalCode = ? AND serverId IS NULL", code))
        // A teacher is a row of users, so the first stage's user upload takes it to the stand-in; the teacher upload
        // gives the teacher's row (as the teachers list keeps it) its server id.
        assertTrue(pulled("sync/serverToPhone/forAdminPanel/teacherAsUser.php", "teacherAsUser").any { it.optString("username") == code })
        assertEquals(1, count("users", "username = ? AND userType = 'USER' AND serverId IS NOT NULL", code))

        // The school's seed rows came down.
        awaitRows("attendance_records", "serverId = 1")
        awaitRows("grades", "student_id = ?", "1360123458")
        assertTrue(count("students", "nationalCode = ?", "1360123457") > 0)
        assertTrue(count("classes", "name = ?", "هشتم ب") > 0)
        assertTrue(count("grades", "student_id = ?", "1360123458") > 0)
        assertTrue(count("sessions", "title = ?", "آزمونک عددهای صحیح") > 0)
        assertTrue(count("comments", "comment_text = ?", "مشارکت خوب در کلاس") > 0)
        assertTrue(count("attendance_records", "serverId = 1") > 0)
        assertTrue(count("users", "username = ?", "100201") > 0)
        // The seed's users have no email: JSON null is stored as null, not as the text "null".
        assertEquals(0, count("users", "email = ?", "null"))
        // The server serves no password: none is made up for the users it sends.
        assertEquals(0, count("users", "password != ''"))
    }

    @Test
    fun serverErrorLeavesTheChainRetrying() {
        runBlocking {
            db.classDao().insertClass(ClassEntity(schoolId = 1, name = "کلاس خطا", paie = 7, capacity = null, teacherId = null, gradeId = 7, gradeName = "هفتم"))
        }
        // A token the stand-in does not accept: every request is answered 401.
        TokenManager.saveToken(ctx, token.dropLast(6) + "AAAAAA")

        val run = runChain { all -> all.any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 } }

        val retrying = run.filter { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 }
        assertTrue(retrying.any { info -> info.tags.any { it.endsWith("classesSyncToserverForAdmin") } })
        assertTrue(run.none { it.state == WorkInfo.State.FAILED })
        // Nothing of the last stage runs while an upload waits for its retry.
        assertTrue(run.filter { info -> info.tags.any { it.contains("FromServer") } }.all { it.state == WorkInfo.State.BLOCKED })
        assertEquals(1, count("classes", "name = ? AND is_synced = 0", "کلاس خطا"))
    }

    @Test
    fun secondRunAsksOnlyForNewerRows() {
        Thread.sleep(1100) // the seed rows are stamped before this run's server time
        runChain()
        awaitRows("students", "serverId = 2")
        assertEquals(1, count("students", "serverId = 2"))

        // After the first run: one student changes on the server, another is removed on the phone.
        Thread.sleep(1100)
        val changed = JSONObject().put("local_id", "server-edit").put("id", 1).put("national_code", "1360123456").put("school_id", 1)
            .put("father_name", "علی‌اکبر").put("server_class_id", 1).put("class_id", 1).put("grade_id", 3).put("version", 2)
        SchoolServer.post("sync/student_sync.php", JSONObject().put("students", JSONArray().put(changed)), token)
        db.openHelper.writableDatabase.execSQL("DELETE FROM students WHERE serverId = 2")

        runChain()
        awaitRows("students", "serverId = 1 AND fatherName = ?", "علی‌اکبر")
        assertEquals(1, count("students", "serverId = 1 AND fatherName = ?", "علی‌اکبر"))
        assertEquals(0, count("students", "serverId = 2"))
    }
}
