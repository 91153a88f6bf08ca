/*
 * Pulls message changes from the server for the server-to-phone sync. messagesFetcher posts a JSON
 * body holding only a timestamp, taken from key, with a bearer token, on an IO thread. It logs
 * under logKey and returns the reply text unparsed. teacherID is only logged. Any exception is
 * logged and rethrown.
 */
package ir.melvetia.myapplication.sync.newSync.fetchers

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class MessagesFetcher {
    suspend fun messagesFetcher(
        key: String,
        teacherID: Long,
        token: String,
        roleId: Int, logKey: String
    ): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                val jsonObject = JSONObject().apply {
                    // The body has a single field, so for key "T" the server receives
                    // {"last_sync_timestamp":"T"}.
                    put("last_sync_timestamp", key)
               }

                val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaType())
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/messages_api.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // A non-success status still returns its body text here, and a missing body
                // becomes an empty string.
                val response = client.newCall(request).execute().body?.string() ?: ""

                Log.d(logKey, "teacher ID sent: $teacherID")
                Log.d(logKey, "Response: $response")
                Log.d(logKey, "Response: $request")

                // Calling toString on a String gives back the same text, so the result is exactly
                // the body or an empty string.
                response.toString() // Return the response

            } catch (e: Exception) {
                // Only the message is logged, with no stack trace, before the exception goes back
                // to the caller.
                Log.e(logKey, "Error: ${e.message}")
                throw e
            }
        }
    }
}
