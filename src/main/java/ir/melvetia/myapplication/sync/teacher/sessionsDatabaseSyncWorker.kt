/*
 * Uploads locally changed sessions to the server and marks them synced. doWork reads unsynced rows
 * from the session DAO, turns each into a JSON object with normalized timestamps, and posts them
 * all as one sessions array with the stored bearer token. The reply's sessions array maps each
 * local_id back to a row, which is then flagged synced and, when given, linked to its server id.
 * Nothing to send gives success; a missing token, a failed HTTP call, a status other than 200 or
 * any exception gives retry.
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
import java.text.SimpleDateFormat
import java.util.Locale
import ir.melvetia.myapplication.API.RetrofitClient

class sessionsDatabaseSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Log.d("SessionSync1", "1")

        val sessionDao = AppDatabase.getDatabase(applicationContext).sessionDao()
        val unsyncedAttendances = sessionDao.getUnsyncedAttendances()
        Log.d("SessionSync1", unsyncedAttendances.isEmpty().toString())
        // With no pending rows, the worker finishes without any network request.
        if (unsyncedAttendances.isEmpty()) return Result.success()

        val jsonArray = JSONArray()
        for (entity in unsyncedAttendances) {
            // Both formats share one pattern: parsing uses the device locale and output uses
            // English, so the sent text keeps the same layout with Latin digits whatever the
            // device language.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            Log.d("SessionSync1", "2")
            // updatedAt
            val updatedAtFormatted = entity.updatedAt?.let {
                try {
                    outputFormat.format(inputFormat.parse(it.toString())!!)
                } catch (e: Exception) {
                    Log.e("SessionSync1", "Invalid updatedAt: $it", e)
                    "1970-01-01 00:00:00"
                }
            } ?: "1970-01-01 00:00:00"

            // sessionDate
            val sessionDateFormatted = entity.sessionDate?.let {
                try {
                    outputFormat.format(inputFormat.parse(it.toString())!!)
                } catch (e: Exception) {
                    Log.e("SessionSync1", "Invalid sessionDate: $it", e)
                    "1970-01-01 00:00:00"
                }
            } ?: "1970-01-01 00:00:00"

            // createdAt
            val createdAtFormatted = entity.createdAt?.let {
                try {
                    outputFormat.format(inputFormat.parse(it.toString())!!)
                } catch (e: Exception) {
                    Log.e("SessionSync1", "Invalid createdAt: $it", e)
                    "1970-01-01 00:00:00"
                }
            } ?: "1970-01-01 00:00:00"
            Log.d("65dddd4654",sessionDateFormatted)

            val jsonObject = JSONObject().apply {
                // local_id carries the row id so the server can echo it back and the reply loop
                // can find the row to update.
                put("local_id", entity.id)
                put("description", entity.description ?: "")
                put("created_at", createdAtFormatted)
                put("updated_at", updatedAtFormatted)
                put("weight_factor", entity.weightFactor)
                put("class_id", entity.classId)
                // The boolean is sent as 1 or 0, and isSynced is always sent as 0 because only
                // unsynced rows reach this loop.
                put("deleted", if (entity.deleted) 1 else 0)
                put("session_type", entity.sessionType ?: "123")
                put("isSynced", 0)
                put("title", entity.title ?: "")
                put("session_date", sessionDateFormatted)
                put("version", entity.version)
            }

            jsonArray.put(jsonObject)
        }

        val jsonBody = JSONObject().apply {
            put("sessions", jsonArray)
        }

        val token = TokenManager.getToken(applicationContext)
        // A missing token returns retry, leaving every row unsynced for the next run.
        if (token == null) return Result.retry()

        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = jsonBody.toString().toRequestBody(mediaType)
        val request = Request.Builder()
            .url("${RetrofitClient.BASE_URL}sync/sessionSynceToServer.php")
            .addHeader("Authorization", "Bearer $token")
            .post(requestBody)
            .build()

        return try {
            Log.d("SessionSync10", "Sending JSON: $jsonBody")

            val response = OkHttpClient().newCall(request).execute()
            // A missing body becomes an empty string, which JSONObject rejects with an exception,
            // so the catch block returns retry.
            val responseBody = response.body?.string() ?: ""
            Log.d("SessionSync1", "Response: $response")
            Log.d("SyncDebug", "Response body = '$responseBody'")

            val responseJson = JSONObject(responseBody)

            // The HTTP check runs first, but the body must already be valid JSON, and a missing
            // status key throws from getInt and ends in retry.
            if (!response.isSuccessful || responseJson.getInt("status") != 200) {
                Log.e("SessionSync1", "Failed: HTTP ${response.code}, body=$responseBody")
                return Result.retry()
            }

            if (responseJson.has("sessions")) {
                val syncedSessions = responseJson.getJSONArray("sessions")
                for (i in 0 until syncedSessions.length()) {
                    val item = syncedSessions.getJSONObject(i)
                    Log.d("SyncDebug", syncedSessions.toString())
                    val localId = item.getString("local_id")
                    // Rows are updated one at a time, so an exception partway through leaves
                    // earlier rows marked synced while the worker still returns retry.
                    sessionDao.updateAttendanceSyncStatus(true, localId)
                    // optLong gives 0 when server_id is absent or not a number, and takeIf skips
                    // such values so no zero id is stored.
                    item.optLong("server_id").takeIf { it > 0 }?.let { sessionDao.updateServerId(localId, it) }
                }
            }

            Result.success()
        } catch (e: Exception) {
            Log.e("SessionSync1", "Exception during sync", e)
            Result.retry()
        }
    }

    /**
     * Turns text in the Date.toString layout, such as the EEE MMM dd HH:mm:ss z yyyy form, into
     * yyyy-MM-dd HH:mm:ss in the device locale; null input or a parse failure returns an empty
     * string.
     */
    private fun formatDate(dateString: String?): String {
        if (dateString == null) return ""
        return try {
            val inputFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)
            val date = inputFormat.parse(dateString) ?: return ""
            val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
