/*
 * Uploads locally changed descriptive grades to the server in one batch and stores the server ids
 * it returns, as a WorkManager coroutine worker. doWork reads unsynced rows from the DAO, builds a
 * JSON body and posts it with a bearer token. On a successful reply it marks each returned
 * local_id as synced with its server_id. It returns Result.retry when the token is missing, the
 * request or parsing fails, or the server reports an error, so the same rows are sent again on a
 * later run.
 */
package ir.melvetia.myapplication.sync.teacher.toServer

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.utils.TokenManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class DescriptiveGradeSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val logTag = "DescGradeSync"

    override suspend fun doWork(): Result {
        Log.d(logTag, "Starting descriptive grade sync worker...")
        val db = AppDatabase.getDatabase(applicationContext)
        val dao = db.descriptiveGradeDao()

        val unsynced = dao.getUnsyncedDescriptiveGrades()
        Log.d(logTag, "Found ${unsynced.size} unsynced descriptive grade records")

        if (unsynced.isEmpty()) {
            Log.d(logTag, "No descriptive grades to sync, finishing.")
            return Result.success()
        }

        val recordsArray = JSONArray()
        // A record whose JSON cannot be built is logged and left out, so the batch can be smaller
        // than unsynced. The server then never returns that record, so it stays unsynced.
        unsynced.forEach { record ->
            Log.v(logTag, "Processing descriptive grade with local_id: ${record.id}")
            try {
                val json = JSONObject().apply {
                    put("local_id", record.id)
                    put("student_id", record.studentId)
                    put("class_id", record.classId)
                    // A null session id is sent as JSON null, while a null comment below becomes
                    // an empty string, and deleted is sent as 1 or 0.
                    put("session_id", record.sessionId ?: JSONObject.NULL)
                    put("teacher_id", record.teacherId)
                    put("grade_level_id", record.gradeLevelId)
                    put("teacher_comment", record.teacherComment ?: "")
                    put("version", record.version)
                    put("deleted", if (record.deleted) 1 else 0)
                    put("created_at", record.createdAt)
                    put("updated_at", record.updatedAt)
                }
                recordsArray.put(json)
                Log.v(logTag, "Added descriptive grade ${record.id} to sync batch")
            } catch (e: Exception) {
                Log.e(logTag, "Error creating JSON for descriptive grade ${record.id}", e)
            }
        }

        val bodyJson = JSONObject().apply {
            put("descriptive_grades", recordsArray)
        }

        Log.d(logTag, "Prepared JSON payload with ${recordsArray.length()} records")
        Log.v(logTag, "Request payload: ${bodyJson.toString(2)}")

        // A missing token returns before any network call, leaving all rows unsynced for the
        // retry.
        val token = TokenManager.getToken(applicationContext) ?: run {
            Log.e(logTag, "No auth token available, retrying")
            return Result.retry()
        }

        val requestBody = bodyJson.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())

        val request = Request.Builder()
            .url("${RetrofitClient.BASE_URL}sync/descriptive_grade_sync.php")
            .addHeader("Authorization", "Bearer $token")
            .post(requestBody)
            .build()

        return try {
            Log.d(logTag, "Executing network request...")
            // A new OkHttpClient is built on every run, and execute blocks this coroutine until
            // the reply arrives.
            val response = OkHttpClient().newCall(request).execute()
            val responseBody = response.body?.string().orEmpty()

            Log.d(logTag, "Received response: HTTP ${response.code}")
            Log.v(logTag, "Response body: $responseBody")

            // An empty or non-JSON body makes this constructor throw, which the outer catch turns
            // into a retry.
            val json = JSONObject(responseBody)
            // Both checks must pass. An HTTP 200 whose body lacks status (optInt gives 0) still
            // counts as an error.
            if (response.isSuccessful && json.optInt("status") == 200) {
                Log.d(logTag, "Server responded with success status")

                // Without this array the run still succeeds but no row is marked, so the same rows
                // are found unsynced and sent again on the next run.
                if (json.has("descriptive_grades")) {
                    val serverMappings = json.getJSONArray("descriptive_grades")
                    Log.d(logTag, "Server processed ${serverMappings.length()} records")

                    for (i in 0 until serverMappings.length()) {
                        val item = serverMappings.getJSONObject(i)
                        // A mapping without local_id throws here, which skips the remaining items
                        // and leads to a retry, while rows already updated stay marked synced.
                        val localId = item.getInt("local_id")
                        // A missing server_id is stored as 0, since optInt defaults to 0.
                        val serverId = item.optInt("server_id")

                        Log.v(logTag, "Updating local record $localId with server_id $serverId")

                        try {
                            // A failed update affects only this record; the loop goes on and the
                            // run can still succeed.
                            dao.updateSyncStatus(localId, serverId, true)
                            Log.d(logTag, "Successfully updated sync status for record $localId")
                        } catch (e: Exception) {
                            Log.e(logTag, "Failed to update sync status for record $localId", e)
                        }
                    }
                }
                Result.success()
            } else {
                val errorMsg = json.optString("message", "No error message from server")
                Log.e(logTag, "Server responded with error: $errorMsg")
                Result.retry()
            }
        } catch (e: Exception) {
            Log.e(logTag, "Exception during sync", e)
            Result.retry()
        }
    }
}
