package ir.melvetia.myapplication.sync.grades

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.map.teacherPanel.processStudentsForTeacher
import ir.melvetia.myapplication.utils.TokenManager

class StudentsForTeacher(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Any exception here, including a non-numeric stored school id, ends in Result.retry, so
     * WorkManager runs the job again. Result.success is returned only after
     * processStudentsForTeacher returns.
     */
    override suspend fun doWork(): Result {
        Log.e("StudentsForTeacher", "3")
        return try {
            Log.e("StudentsForTeacher", "4")
            inputData.getInt("roleId", -1)
            val schoolId = TokenManager.getSchoolIdsharedPref(context)
            val token = TokenManager.getToken(context) ?: ""
            val finalSchoolId: Int

            // A null or empty stored id fails the run. A non-numeric value throws in toInt and
            // ends in retry.
            if (schoolId.isNullOrEmpty()) {
                Log.e("StudentsForTeacher", "5")
                Log.e("StudentsForTeacher", "School ID از SharedPreferences خالی است.")
                return Result.failure()
            } else {
                Log.e("StudentsForTeacher", "5_2")
                finalSchoolId = schoolId.toInt()
            }

            val fetcher = studentsForTeacherFetcher()
            // Role 4 selects the studentsForTeacher endpoint. The fetcher passes network errors
            // on as exceptions, so they reach the catch below and retry.
            val response = fetcher.Fetcher(finalSchoolId.toString().toInt(), token, roleId = 4)
            Log.e("StudentsForTeacher", "6")

            // Only the first 5 token characters and 300 response characters are logged.
            Log.d("StudentsForTeacher", "School ID: $finalSchoolId | Token: ${token.take(5)}...")
            Log.d("StudentsForTeacher", "Server Response: ${response.take(300)}...")
            Log.e("StudentsForTeacher", "7")
            processStudentsForTeacher(response, context)

            Result.success()

        } catch (e: Exception) {
            Log.e("StudentsForTeacher", "Error: ${e.message}", e)
            Result.retry()
        }
    }
}
