/*
 * Uploads locally changed grades to the server as a WorkManager coroutine job that runs on the IO
 * dispatcher. doWork reads unsynced rows from the grade DAO, wraps them in a JSON array under
 * "grades", and posts them with the saved bearer token. It then marks as synced only the rows the
 * server echoes back with a local_id. A missing token, a bad reply and any thrown exception all
 * end in Result.retry, so WorkManager runs the job again and the same rows are resent.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.utils.TokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class GradesDatabaseToServerSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val LOG_TAG = "GradesSync"

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // دریافت نمرات تغییر یافته
            val gradeDao = AppDatabase.getDatabase(applicationContext).gradeDao()
            val unsyncedGrades = gradeDao.getUnsyncedGrades()

            Log.d(LOG_TAG, "Unsynced grades count: ${unsyncedGrades.size}")
            
            // With nothing to upload the job reports success and makes no request.
            if (unsyncedGrades.isEmpty()) {
                return@withContext Result.success()
            }

            // ساخت آرایه JSON از داده‌ها
            val jsonArray = JSONArray().apply {
                unsyncedGrades.forEach { grade ->
                    Log.d(LOG_TAG, "Processing grade ID: ${grade.id}")
                    put(JSONObject().apply {
                        put("id", grade.id)  // ارسال ID محلی برای شناسایی در سرور
                        put("school_id", grade.schoolId)
                        put("teacher_id", grade.teacherId)
                        put("date", grade.date)
                        put("student_id", grade.studentId)
                        put("session_id", grade.sessionNumber)
                        put("grade_value", grade.gradeValue)
                        put("class_id", grade.classId)
                        // The flag is sent as the integer 1 or 0 instead of a JSON boolean.
                        put("is_synced", if (grade.isSynced) 1 else 0)
                        put("created_at", grade.createdAt)
                        put("updated_at", grade.updatedAt)
                        put("version", grade.version)
                    })
                }
            }

            val payload = JSONObject().apply {
                put("grades", jsonArray)
            }

            // دریافت توکن
            val token = TokenManager.getToken(applicationContext) ?: run {
                // Without a token the upload is deferred rather than failed, so the rows stay
                // unsynced for the next attempt.
                return@withContext Result.retry()
            }

            // آماده‌سازی درخواست
            val requestBody = payload.toString().toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
            
            Log.d(LOG_TAG, "Sending JSON: $payload")

            val request = Request.Builder()
                .url("${RetrofitClient.BASE_URL}sync/gradeSynceToServer.php")
                .addHeader("Authorization", "Bearer $token")
                .post(requestBody)
                .build()

            // ارسال درخواست
            val response = OkHttpClient().newCall(request).execute()
            // A missing body becomes an empty string, which JSONObject cannot parse. The
            // JSONException that follows lands in the catch and yields a retry.
            val responseBody = response.body?.string() ?: ""
            Log.d(LOG_TAG, "Response: $responseBody")

            val json = JSONObject(responseBody)
            // Both the HTTP status and the body's status field must succeed. optInt returns 0 when
            // status is absent, so a 2xx reply without status 200 still retries.
            if (!response.isSuccessful || json.optInt("status") != 200) {
                Log.e(LOG_TAG, "Sync failed. HTTP ${response.code}, body=$responseBody")
                return@withContext Result.retry()
            }

            // به‌روزرسانی وضعیت sync برای داده‌های موفق
            json.optJSONArray("grades")?.let { resultArray ->
                for (i in 0 until resultArray.length()) {
                    val item = resultArray.getJSONObject(i)
                    // Each echoed item marks one local row by local_id, and optInt gives server_id
                    // 0 if it is absent. A missing local_id throws after earlier rows were already
                    // updated, which leads to a retry. Rows the server does not echo stay unsynced
                    // and are sent again on the next run.
                    gradeDao.updateGradeSyncStatus(
                        isSynced = true,
                        id = item.getInt("local_id"),
                        serverId = item.optInt("server_id")
                    )
                }
            }

            Result.success()
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Exception during sync", e)
            Result.retry()
        }
    }
}
