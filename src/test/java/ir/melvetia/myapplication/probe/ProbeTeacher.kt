package ir.melvetia.myapplication.probe

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.synceHelper.teacherSynceHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AndroidJUnit4::class)
class ProbeTeacher {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    @Test
    fun dump() {
        SchoolServer.start()
        val config = Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, config)
        SchoolServer.loginAs(4)
        teacherSynceHelper.enqueueSyncForTeacher(ctx)
        val wm = WorkManager.getInstance(ctx)
        val deadline = System.currentTimeMillis() + 60_000
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } while (wm.getWorkInfosByTag(teacherSynceHelper.TEACHER_SYNC_TAG).get().any { !it.state.isFinished } && System.currentTimeMillis() < deadline)
        val out = StringBuilder()
        wm.getWorkInfosByTag(teacherSynceHelper.TEACHER_SYNC_TAG).get().forEach { out.append("${it.tags} ${it.state}\n") }
        val db = AppDatabase.getDatabase(ctx).openHelper.readableDatabase
        for (t in System.getProperty("probe.tables", "users,students,students_classes,classes,grades,sessions,descriptive_grades,comments,attendance_records,enrollments,exams,weekly_schedule,schools").split(",")) {
            out.append("== $t\n")
            db.query("SELECT * FROM $t").use { c ->
                out.append(c.columnNames.joinToString("|")).append("\n")
                while (c.moveToNext()) out.append((0 until c.columnCount).joinToString("|") { c.getString(it) ?: "∅" }).append("\n")
            }
        }
        File("/tmp/teacher_probe.txt").writeText(out.toString())
    }
}
