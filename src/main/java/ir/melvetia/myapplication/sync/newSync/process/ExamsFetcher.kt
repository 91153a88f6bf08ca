/*
 * Downloads exam sync data. A JSON body with the last sync timestamp and the role id is posted
 * with a bearer token to a fixed endpoint under RetrofitClient.BASE_URL, on the IO dispatcher. The
 * response text is returned unparsed. Each call is independent.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class ExamsFetcher {

    /**
     * Sends the last sync timestamp together with role_id and returns the raw body. Failures
     * are passed on as the exception to the calling worker, whose catch retries.
     */
    suspend fun fetch(
        lastSyncTimestamp: String,
        userId: Long,
        token: String,
        roleId: Int,
        callerClassName: String
    ): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                val jsonBody = JSONObject().apply {
                    put("last_sync_timestamp", lastSyncTimestamp)
                    // role_id goes in as a JSON number next to the timestamp, so roleId 2 gives
                    // {"last_sync_timestamp": "...", "role_id": 2}.
                    put("role_id", roleId)
                }

                val requestBody = jsonBody.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/exams_api.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // Blocks until the server answers, and HTTP error codes come back as normal
                // responses, not exceptions.
                val response = client.newCall(request).execute()
                // Reading the body with string() consumes and closes it, and an absent body maps
                // to "".
                val responseBody = response.body?.string() ?: ""

                // userId is logged for tracing only and is never sent to the server.
                Log.d(callerClassName, "User ID sent: $userId")
                Log.d(callerClassName, "Request URL: ${request.url}")
                Log.d(callerClassName, "Request Body: $jsonBody")
                Log.d(callerClassName, "Response: $responseBody")

                responseBody
            } catch (e: Exception) {
                // Passing e as the third argument logs the full stack trace before the same
                // exception is rethrown.
                Log.e(callerClassName, "Error during fetching users: ${e.message}", e)
                throw e
            }
        }
    }
}
