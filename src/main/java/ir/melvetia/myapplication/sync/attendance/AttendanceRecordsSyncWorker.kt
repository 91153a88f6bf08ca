package ir.melvetia.myapplication.sync.attendance

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.map.teacherPanel.processAttendanceRecords
import ir.melvetia.myapplication.utils.TokenManager

class AttendanceRecordsSyncWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Every exception inside ends in Result.retry(), including toInt() failing on a non-numeric
     * stored school id.
     */
    override suspend fun doWork(): Result {
        Log.e("AttendanceSyncWorker", "3 (doWork started)")
        try {
            Log.e("AttendanceSyncWorker", "4 (try block)")
            inputData.getInt("roleId", -1)
            val schoolId = TokenManager.getSchoolIdsharedPref(context)
            val token = TokenManager.getToken(context) ?: ""
            // A null or empty stored school id fails the run.
            val schoolIdInt = if (schoolId.isNullOrEmpty()) {
                Log.e("AttendanceSyncWorker", "5 (School ID empty)")
                return Result.failure()
            } else {
                Log.e("AttendanceSyncWorker", "5_2 (School ID: $schoolId)")
                schoolId.toInt()
            }

            val fetcher = AttendanceRecordsFetcher()
            val response = fetcher.fetchAttendanceRecords(schoolIdInt, token)
            Log.e("AttendanceSyncWorker", "6 (Response received)")

            // نمایش مقدار در لاگ
            Log.d("AttendanceSyncWorker", "School ID: $schoolIdInt | Token: ${token.take(5)}...")
            Log.d("AttendanceSyncWorker", "Server Response: $response...")

            Log.e("AttendanceSyncWorker", "7 (Processing response)")
            // The fetcher throws on request failure, so that case goes to the catch below and
            // retries. The run reports success whenever processing does not throw.
            processAttendanceRecords(response, context)

            return Result.success()
        } catch (e: Exception) {
            Log.e("AttendanceSyncWorker", "Error: ${e.message}", e)
            return Result.retry()
        }
    }
}
