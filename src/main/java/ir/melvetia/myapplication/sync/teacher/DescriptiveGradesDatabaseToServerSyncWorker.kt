/*
 * Uploads the descriptive grades that the local database holds as unsynced in a single JSON POST,
 * then flags the rows the server confirms. doWork switches to Dispatchers.IO, so the DAO calls and
 * the blocking OkHttp execute run on the IO pool. One try wraps every step, so any thrown error,
 * including a database error, becomes Result.retry. Rows are matched back through the local_id
 * values in the reply's descriptive_grades array.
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

class DescriptiveGradesDatabaseToServerSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(
    context,
    workerParams
) {

    private val logTag = "DescriptiveSync"

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {

        try {

            val dao =
                AppDatabase.getDatabase(applicationContext)
                    .descriptiveGradeDao()

            val entities =
                dao.getUnsyncedDescriptiveGrades()

            Log.d(logTag, "Unsynced descriptive grades count: ${entities.size}")

            if (entities.isEmpty()) {
                // With nothing unsynced, no request is made and no token is needed.
                return@withContext Result.success()
            }

            val jsonArray = JSONArray()

            entities.forEach { item ->

                Log.d(
                    logTag,
                    "Processing descriptive grade ID: ${item.id}"
                )

                jsonArray.put(
                    JSONObject().apply {

                        // The local row id is sent as id, but the reply is read back through
                        // local_id below.
                        put("id", item.id)
                        put("student_id", item.studentId)
                        put("class_id", item.classId)
                        // A nullable session id or teacher comment is sent as an empty string
                        // instead of JSON null.
                        put("session_id", item.sessionId ?: "")
                        put("teacher_id", item.teacherId)
                        put("grade_level_id", item.gradeLevelId)
                        put("teacher_comment", item.teacherComment ?: "")
                        put("created_at", item.createdAt)
                        put("updated_at", item.updatedAt)
                        put("version", item.version)
                        // Flags are encoded as 1 or 0, so a deleted row sends deleted as 1.
                        put("is_synced", if (item.isSynced) 1 else 0)
                        put("deleted", if (item.deleted) 1 else 0)
                    }
                )
            }

            val requestBody =
                JSONObject().apply {
                    put("descriptive_grades", jsonArray)
                }

            val body =
                requestBody.toString()
                    .toRequestBody(
                        "application/json; charset=utf-8"
                            .toMediaType()
                    )

            val token =
                TokenManager.getToken(applicationContext)

            // A missing token returns retry before any request is sent, even though the payload
            // has already been serialized.
            if (token == null) {
                return@withContext Result.retry()
            }

            val request =
                Request.Builder()
                    .url(
                        "${RetrofitClient.BASE_URL}sync/descriptiveGradesSyncToServer.php"
                    )
                    .addHeader(
                        "Authorization",
                        "Bearer $token"
                    )
                    .post(body)
                    .build()

            val response =
                OkHttpClient()
                    .newCall(request)
                    .execute()

            val responseText =
                response.body?.string().orEmpty()

            Log.d(logTag, "Response: $responseText")

            val json =
                JSONObject(responseText)

            // optInt without a default yields 0 when status is absent, so such a reply counts as
            // failed and is retried.
            if (!response.isSuccessful || json.optInt("status") != 200) {

                Log.e(
                    logTag,
                    "Sync failed. HTTP ${response.code}, body=$responseText"
                )

                return@withContext Result.retry()
            }

            val syncedArray =
                json.optJSONArray("descriptive_grades") ?: return@withContext Result.success()

            for (i in 0 until syncedArray.length()) {

                val item = syncedArray.getJSONObject(i)
                // getInt throws on an entry without local_id. Rows updated earlier stay marked,
                // and the catch turns the run into a retry.
                val localId = item.getInt("local_id")

                // The arguments are positional: the synced flag comes first, then the local row
                // id.
                dao.updateDescriptiveGradeSyncStatus(true, localId)
            }

            Result.success()

        } catch (e: Exception) {

            Log.e(logTag, "Exception during descriptive sync", e)

            Result.retry()
        }
    }
}
