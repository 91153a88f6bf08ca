package ir.melvetia.myapplication.testing

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.synceHelper.StudentSynceHelper
import ir.melvetia.myapplication.ui.synceHelper.adminSynceHelper
import ir.melvetia.myapplication.ui.synceHelper.teacherSynceHelper
import ir.melvetia.myapplication.utils.LoginStatus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test support: the seed user of a role signed in as the app does, with the stand-in's data synced. A new database, the
 * login (token saved), then MainActivity's start with that token, which opens the role's panel and enqueues the role's
 * sync; WorkManager's test driver runs the chain against the stand-in until every request has finished.
 */
object SignedIn {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Returns the panel's intent as MainActivity started it; fails if a request of the sync did not succeed. A seed
     * user other than the role's first is named by its username and password.
     */
    fun asRole(roleId: Int, user: Pair<String, String> = SchoolServer.credentials(roleId)): Intent {
        val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as AppDatabase?)?.close()
        instance.set(null, null)
        app.deleteDatabase("my-database")
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().putBoolean("first_launch", false).commit()
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build())
        check(SchoolServer.login(user.first, user.second) is LoginStatus.Success)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val panel = shadowOf(app).nextStartedActivity
        awaitSync()
        return panel
    }

    /** Idles the main looper until every request of the sync chains has finished, and checks that each succeeded. */
    fun awaitSync() {
        val workManager = WorkManager.getInstance(app)
        val tags = listOf(adminSynceHelper.ADMIN_SYNC_TAG, teacherSynceHelper.TEACHER_SYNC_TAG, StudentSynceHelper.STUDENT_SYNC_TAG)
        val deadline = System.currentTimeMillis() + 90_000
        var infos: List<WorkInfo>
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            infos = tags.flatMap { workManager.getWorkInfosByTag(it).get() }
        } while (infos.any { !it.state.isFinished } && System.currentTimeMillis() < deadline)
        val failed = infos.filter { it.state != WorkInfo.State.SUCCEEDED }.map { "${it.tags} ${it.state}" }
        assertTrue("sync requests not succeeded: $failed", failed.isEmpty())
    }
}
