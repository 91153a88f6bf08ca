/*
 * Retrieves school data changed since the last sync for the server-to-phone sync. fetch POSTs the
 * timestamp and role id as JSON with a bearer token to the school endpoint on Dispatchers.IO. It
 * logs the request and reply under the caller's tag and returns the reply as raw text. Failures
 * are logged with their stack trace and then rethrown.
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

class SchoolFetcher {
    suspend fun fetch(
        lastSyncTimestamp: String,
        userId: String,
        token: String,
        roleId: Int, callerClassName: String
    ): String {
        // Running inside withContext(Dispatchers.IO) keeps the blocking network call off the
        // caller's thread, and the block's last value becomes fetch's result.
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                // For lastSyncTimestamp "T" and roleId 1, the body is
                // {"last_sync_timestamp":"T","role_id":1}.
                val jsonObject = JSONObject().apply {
                    put("last_sync_timestamp", lastSyncTimestamp)
                    put("role_id", roleId)
                }

                val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaType())
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/getSchool.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // HTTP error codes do not throw, so their body text is returned as if it were
                // data. A null body gives an empty string.
                val response = client.newCall(request).execute().body?.string() ?: ""

                Log.d(callerClassName, "User ID sent: $userId")
                Log.d(callerClassName, "Request URL: ${request.url}")
                Log.d(callerClassName, "Request Body: $jsonObject")
                Log.d(callerClassName, "Response: $response")

                response
            } catch (e: Exception) {
                Log.e(callerClassName, "Error during fetching schools: ${e.message}", e)
                // Rethrowing lets the caller tell a transport failure apart from an empty reply,
                // which returns normally as an empty string.
                throw e
            }

        }
    }
}
