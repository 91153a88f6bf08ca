/*
 * Runs as a WorkManager job that reads the stored school id and token, calls
 * studentsClassesForTeacherFetcher with role 4, and hands the raw response to
 * processStudentsClassesForTeacher. A missing school id ends the run with failure. A completed
 * handoff ends it with success, and any exception ends it with retry.
 */
package ir.melvetia.myapplication.sync.grades

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.map.teacherPanel.processStudentsClassesForTeacher
import ir.melvetia.myapplication.utils.TokenManager

class StudentsClassesForTeacher(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Log.e("StudentsClassesForTeacher", "3")
        try {
            Log.e("StudentsClassesForTeacher", "4")
            inputData.getInt("roleId", -1)

            val sharedPref = TokenManager.getSchoolIdsharedPref(context)
            // A missing token becomes "", so the fetch still runs instead of the job stopping
            // here.
            val token = TokenManager.getToken(context) ?: ""
            val savedSchoolId = if (sharedPref.isNullOrEmpty()) {
                Log.e("StudentsForTeacher", "5")
                Log.e("StudentsForTeacher","School ID از SharedPreferences خالی است.")
                // The run fails when no school id is stored.
                return Result.failure()
            } else {
                Log.e("StudentsClassesForTeacher", "5_2")
                // A stored value that is not a number, such as "12a", throws NumberFormatException
                // here, and the catch turns it into retry rather than failure.
                sharedPref.toInt()
            }
            val fetcher = studentsClassesForTeacherFetcher()
            // The role passed is always the literal 4.
            val serverResponse = fetcher.Fetcher(savedSchoolId.toString().toInt(), token, 4)
            Log.e("StudentsClassesForTeacher", "6")
            Log.d("StudentsClassesForTeacher", "School ID: $savedSchoolId | Token present: ${token.isNotEmpty()}")
            // take(300) limits the logged text to the first 300 characters of the response.
            Log.d("StudentsClassesForTeacher", "Server Response: ${serverResponse.take(300)}...")
            Log.e("StudentsClassesForTeacher", "7")

            // Empty or HTTP error responses are passed on unchanged. Only an exception thrown here
            // or above, including a fetch failure passed on by the fetcher, triggers retry.
            processStudentsClassesForTeacher(serverResponse,context)

            return Result.success()
        } catch (e: Exception) {
            Log.e("StudentsClassesForTeacher", "Error: ${e.message}", e)
        }
        // This is reached only after the catch block has run, because both other paths return
        // earlier.
        return Result.retry()
    }
}
