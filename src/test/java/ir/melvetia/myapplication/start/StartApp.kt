package ir.melvetia.myapplication.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.WelcomeActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The host of the README's start command, not a test: Surefire leaves it out of `mvn test`. It starts the server
 * stand-in with its seed data, launches the app's launcher activity under Robolectric, signs in with the system
 * properties start.user and start.password, lets the enqueued sync run, and writes a PNG and the visible texts of each
 * screen it reaches to start.out (default app/target/start-screens). The screens are the app's own.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val out = File(System.getProperty("start.out", "target/start-screens")).apply { deleteRecursively(); mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        SchoolServer.start()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (!activity.isFinishing) {
            activity.findViewById<TextView>(R.id.etUsername1).text = System.getProperty("start.user", "")
            activity.findViewById<TextView>(R.id.etPassword1).text = System.getProperty("start.password", "")
            shot(activity)
            activity.findViewById<View>(R.id.btnLogin1).performClick()
            idleUntil { activity.isFinishing }
        }
        shot(activity)
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            activity = open(next)
            if (activity is WelcomeActivity) {
                shot(activity)
                activity.findViewById<View>(R.id.start_button).performClick()
                continue
            }
            shot(activity)
            if (runSync()) shot(open(next))
        }
        println("start: ${shots} screens written to ${out.absolutePath}")
    }

    private fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Waits for the enqueued work to end; true when some ran. */
    private fun runSync(): Boolean {
        val workManager = WorkManager.getInstance(app)
        val open = WorkQuery.fromStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED))
        if (workManager.getWorkInfos(open).get().isEmpty()) return false
        idleUntil(120_000) { workManager.getWorkInfos(open).get().isEmpty() }
        workManager.getWorkInfos(WorkQuery.fromStates(listOf(WorkInfo.State.FAILED))).get().forEach { println("start: work failed: ${it.tags}") }
        workManager.pruneWork()
        return true
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
        idle()
    }

    private fun shot(activity: Activity) {
        val root = activity.window.decorView
        val name = "%02d-%s".format(++shots, activity.javaClass.simpleName)
        val width = 1080; val height = 1920
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE); root.draw(this) }
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$name.txt").writeText(texts(root).joinToString("\n"))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        else -> emptyList()
    }
}
