/*
 * A background WorkManager job reads the school id from stored preferences, fetches the teacher's
 * sessions from the server, and hands the raw reply to processSessionsForTeacher. A missing school
 * id ends the job with failure, so WorkManager does not run it again. Any exception thrown in this
 * method, such as a non-numeric school id or a failed fetch, ends with retry. Most errors inside
 * processing are logged there, and the job still returns success.
 */
package ir.melvetia.myapplication.sync.sessions

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.utils.TokenManager

class sessionsForTeacher(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Log.e("sessionsFromServer", "3")
        return try {
            Log.e("sessionsFromServer", "4")


            // 1. دریافت پارامترهای ورودی
            inputData.getInt("roleId", -1)
            val schoolIdsharedPref = TokenManager.getSchoolIdsharedPref(context)

            // 2. دریافت توکن
            val token = TokenManager.getToken(context).orEmpty()
            val schoolId: Int
            if (!schoolIdsharedPref.isNullOrEmpty()) {
                Log.e("sessionsFromServer", "5_2")
                schoolId = schoolIdsharedPref.toInt()
            } else {
                Log.e("sessionsFromServer", "5")
                Log.e("sessionsFromServer", "School ID از SharedPreferences خالی است.")
                // Failure rather than retry, because running again cannot succeed until a school
                // id is saved.
                return Result.failure()
            }

            // 3. فراخوانی Fetcher
            val fetcher = sessionsForTeacherFetcher()
            val response = fetcher.Fetcher(schoolId, token, 4)
            Log.e("sessionsFromServer", "6")

            // 4. مدیریت پاسخ سرور
            Log.d("sessionsFromServer", "School ID: $schoolId | Token: ${token.take(5)}...")
            Log.d("sessionsFromServer001", "Server Response: $response")
            Log.e("sessionsFromServer", "7")

            processSessionsForTeacher(response, context)

            Result.success()

        } catch (e: Exception) {
            Log.e("sessionsFromServer", "Error: ${e.message}", e)
            // Retry lets WorkManager schedule the job again under its backoff policy.
            Result.retry()
        }
    }
}
