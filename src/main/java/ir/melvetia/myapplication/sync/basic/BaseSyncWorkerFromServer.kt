/*
 * Runs a background pull sync as a template. doWork reads the school id and token from
 * TokenManager and passes them to the subclass's fetchData. It then hands the returned text
 * unchanged to processData. Any exception from either step makes WorkManager retry the work, so
 * subclasses signal failure by throwing.
 */
package ir.melvetia.myapplication.sync.basic

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.utils.TokenManager

import java.net.MalformedURLException

abstract class BaseSyncWorkerFromServer(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            // A missing or non-numeric stored school id falls back to the fixed default.
            val schoolId = TokenManager.getSchoolIdsharedPref(context)?.toIntOrNull() ?: 95111110
            val token = TokenManager.getToken(context) ?: ""
            Log.d("BaseSyncWorkerFromServer", "Token present: ${token.isNotEmpty()}, SchoolID: $schoolId")

            val response = fetchData(token, schoolId)
            Log.d("BaseSyncWorkerFromServer", "Response: $response...")

            processData(response)

            Result.success()
        } catch (e: Exception) {
            Log.e("BaseSyncWorkerFromServer", "Error: ${e.message}", e)
            Result.retry()
        }
    }

    // متدهایی که در زیرکلاس‌ها باید پیاده‌سازی شوند
    @Throws(MalformedURLException::class)
    abstract suspend fun fetchData(token: String, schoolId: Int): String
    abstract suspend fun processData(response: String)
}
