/*
 * Background worker that reads the stored school id and token, fetches grades through
 * GradesFetcher01 with role 4, and passes the response to processGrades. A missing school id ends
 * the run with failure; any exception from parsing, fetching or processing ends in retry;
 * otherwise it succeeds.
 */
package ir.melvetia.myapplication.sync.grades

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.map.teacherPanel.processGrades
import ir.melvetia.myapplication.utils.TokenManager

class gradesForTeacher(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Log.e("teacherGrades1_001", "3")
        return try {
            Log.e("teacherGrades1_002", "4")

            val schoolIdStr = TokenManager.getSchoolIdsharedPref(context)
            // A missing token is replaced by an empty string and does not stop the run.
            val token = TokenManager.getToken(context) ?: ""

            // If no school id is stored, the run fails. A non-numeric stored value throws and ends
            // in retry.
            val finalSchoolId: Int = if (schoolIdStr.isNullOrEmpty()) {
                Log.e("teacherGrades1_003", "5")
                Log.e("teacherGrades1_004", "School ID از SharedPreferences خالی است.")
                return Result.failure()
            } else {
                Log.e("teacherGrades1_005", "5_2")
                schoolIdStr.toInt()
            }

            val fetcher = GradesFetcher01()
            // The id goes from Int to String to Long, so a stored "12" becomes 12, then 12L.
            val response = fetcher.fetchGrades01(finalSchoolId.toString().toLong(),token,4)

            Log.e("teacherGrades1_006", "6")
            Log.d("teacherGrades1_007", "School ID: $finalSchoolId | Token: ${token.take(5)}...")
            Log.d("teacherGrades1_008", "Server Response: $response")
            Log.e("teacherGrades1_009", "7")

            // If processing throws, the catch returns retry, so the next run repeats the fetch as
            // well.
            processGrades(response,context)  // ارسال به ریسیور مپ

            Result.success()

        } catch (e: Exception) {
            Log.e("teacherGrades1_011", "Error: ${e.message}", e)
            Result.retry()
        }
    }
}
