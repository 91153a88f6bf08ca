package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.map.processTeachers
import ir.melvetia.myapplication.utils.TokenManager

/**
 * Pulls teachers from the server and passes the response to processTeachers.
 */
class teacherSyncWorkerFromServer(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return try {

            // ۱. ارسال درخواست به سرور
            val sharedPrefForSchoolId = TokenManager.getSchoolIdsharedPref(context)
            val token = TokenManager.getToken(context) ?: ""
            // toString().toInt() throws if the stored school id is not an integer, which ends in a
            // retry. A missing token is sent as an empty bearer value.
            val response = simpleApiTeacherFetcher().fetchTeachers(sharedPrefForSchoolId.toString().toInt(), token)


            Log.d(
                "teacher1_ClassSyncWorker",
                "School ID: $sharedPrefForSchoolId | Token: ${token.take(5)}..."
            )
            Log.d("teacher1_ClassSyncWorker", "Server Response: ${response.take(300)}...")

            // ۲. ثبت داده‌های دریافتی یوار دیتابیس
            processTeachers(response, context)


            // موفقیت
            Result.success()

        } catch (e: Exception) {
            Log.e("teacher1_ClassSyncWorker", "Error: ${e.message}", e)
            // Any exception here, including one from processTeachers, reschedules the work.
            // Network failures do too, because fetchTeachers passes them on as exceptions.
            Result.retry() // در صورت خطا، دوباره تلاش کن
        }
    }


}
