/*
 * Sends locally stored comments that are not yet synced to the server in one background POST, then
 * marks the ones the server acknowledges as synced. doWork reads the unsynced rows from the Room
 * comment DAO and turns each into a JSON object inside a "comments" array. It posts that array
 * with the stored bearer token. Sync status and server id are written back only for the local_id
 * values the reply echoes. A missing token, a failed reply and any exception all end in
 * Result.retry, so WorkManager runs the worker again later.
 */
package ir.melvetia.myapplication.sync.teacher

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

class CommentsDatabaseToServerSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val logTab = "CommentsSync"

    override suspend fun doWork(): Result {
        Log.d(logTab, "⏳ Sync started")

        val dao = AppDatabase.getDatabase(applicationContext).commentDao()
        // Only rows the DAO reports as unsynced are sent. If there are none, the worker succeeds
        // at once and never needs a token.
        val unsynced = dao.getUnsyncedComments()

        if (unsynced.isEmpty()) {
            Log.d(logTab, "✅ No unsynced comments")
            return Result.success()
        }

        val jsonArray = JSONArray().apply {
            unsynced.forEach { item ->
                put(JSONObject().apply {
                    // local_id carries the Room row id so the server's reply can name which rows
                    // to mark as synced.
                    put("local_id", item.id)
                    put("student_id", item.studentId)
                    put("type", item.type)
                    put("description", item.description)
                    // Null timestamps are sent as empty strings instead of JSON null.
                    put("created_at", item.createdAt ?: "")
                    put("teacher_id", item.teacherId)
                    put("class_id", item.classId)
                    // Booleans go out as 1 or 0, so an unsynced row sends is_synced as 0.
                    put("is_synced", if (item.isSynced) 1 else 0)
                    put("updated_at", item.updatedAt ?: "")
                    put("created_at0", item.createdAt ?: "")
                    put("server_class_id", item.serverClassId)
                    put("version", item.version)
                    put("deleted", if (item.deleted) 1 else 0)
                })
            }
        }

        val requestBody = JSONObject().apply { put("comments", jsonArray) }

        // The token is read only after the payload is built. If it is absent, retry lets a later
        // run succeed once a token has been stored.
        val token = TokenManager.getToken(applicationContext)
        if (token == null) {
            Log.e(logTab, "❌ Token not found")
            return Result.retry()
        }

        val requestBodyObj = requestBody.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())

        Log.d(logTab, "📤 Sending JSON: $requestBody")

        val request = Request.Builder()
            .url("${RetrofitClient.BASE_URL}sync/commentSyncToServer.php")
            .addHeader("Authorization", "Bearer $token")
            .post(requestBodyObj)
            .build()

        return try {
            val client = OkHttpClient()
            val response = client.newCall(request).execute()

            // A missing body becomes an empty string, which JSONObject cannot parse, so it throws
            // and the catch below returns retry.
            val responseText = response.body?.string() ?: ""
            Log.d(logTab, "📥 Server Response: $responseText")

            val json = JSONObject(responseText)
            // A reply without a status field yields -1, which fails the check below even when the
            // HTTP call succeeded.
            val status = json.optInt("status", -1)

            if (response.isSuccessful && status == 200) {
                // A successful reply with no comments array marks nothing but still returns
                // success. Those rows stay unsynced and are sent again on the next run.
                val syncedArray = json.optJSONArray("comments") ?: JSONArray()
                for (i in 0 until syncedArray.length()) {
                    val item = syncedArray.getJSONObject(i)
                    // getInt throws on an entry without local_id. Rows updated before that entry
                    // keep their synced flag, and the catch turns the run into a retry.
                    val localId = item.getInt("local_id")
                    // optInt stores 0 as the server id when the entry has no server_id.
                    dao.updateSyncStatusComments(id = localId, synced = true, serverId = item.optInt("server_id"))
                }
                Log.d(logTab, "✅ Sync completed successfully")
                Result.success()
            } else {
                Log.e(logTab, "❌ Sync failed — HTTP ${response.code}, Body: $responseText")
                Result.retry()
            }
        } catch (e: Exception) {
            Log.e(logTab, "❌ Exception during sync", e)
            Result.retry()
        }
    }
}
