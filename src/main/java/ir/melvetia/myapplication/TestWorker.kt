/*
 * WorkManager worker that logs one line and reports success.
 */
package ir.melvetia.myapplication

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

class TestWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Runs off the main thread, and success marks the work as finished without a retry.
     */
    override fun doWork(): Result {
        Log.d("TestWorker", "✅✅✅ Worker IS running! ✅✅✅")
        return Result.success()
    }
}
