package ir.melvetia.myapplication.sync

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.map.processClasses
import ir.melvetia.myapplication.utils.TokenManager

class ClassSyncWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            // 1. دریافت اطلاعات از TokenManager
            val schoolId = TokenManager.getSchoolIdsharedPref(context)
            val token = TokenManager.getToken(context) ?: ""

            // 2. فراخوانی API با SimpleApiFetcher
            val fetcher = SimpleApiFetcher()
            // fetchClasses throws on network failure, so the catch below retries instead of
            // calling processClasses. A schoolId that is not a decimal integer throws
            // here and leads to a retry.
            val response = fetcher.fetchClasses(schoolId.toString().toInt(), token)

            // لاگ دقیق برای دیباگ
            Log.d("ClassSyncWorker", "School ID: $schoolId")
            Log.d("ClassSyncWorker", "Server Response: ${response.take(300)}...")

            // 3. پردازش پاسخ
            processClasses(response, context, "456")

            Result.success()
        } catch (e: Exception) {
            Log.e("ClassSyncWorker", "Error: ${e.message}", e)
            // Every exception ends in a retry, never a failure, so WorkManager keeps rescheduling
            // this work.
            Result.retry()
        }
    }
}
