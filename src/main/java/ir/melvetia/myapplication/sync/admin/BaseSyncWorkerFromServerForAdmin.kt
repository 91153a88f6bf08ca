/*
 * Abstract CoroutineWorker that runs one fetch-then-process pass. doWork reads the school id and
 * token through TokenManager, calls the subclass's fetchData, then passes its result to
 * processData. Any exception from these steps becomes Result.retry, so the whole pass is repeated;
 * success is returned only after processData finishes.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.utils.TokenManager

abstract class BaseSyncWorkerFromServerForAdmin(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            val schoolId = TokenManager.getSchoolIdsharedPref(context)
            // A missing token becomes an empty string, so fetchData still runs rather than failing
            // here.
            val token = TokenManager.getToken(context) ?: ""

            Log.d("BaseSyncWorker", "School ID: $schoolId | Token: ${token.take(5)}...")

            // A non-numeric id throws NumberFormatException, which the catch turns into a retry.
            val schoolIdInt = schoolId.toString().toInt()  // اینجا integer می‌گیریم
            val response = fetchData(token, schoolIdInt)

            Log.d("BaseSyncWorker", "Response: ${response.take(300)}...")

            processData(response)
            Result.success()
        } catch (e: Exception) {
            Log.e("BaseSyncWorker", "Error: ${e.message}", e)
            Result.retry()
        }
    }

    abstract suspend fun fetchData(token: String, schoolId: Int): String
    abstract suspend fun processData(response: String)
}
