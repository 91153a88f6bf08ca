/*
 * Downloads flashcard deck changes from the server during server-to-phone sync. fetch puts the
 * last sync timestamp and role id into a JSON body and POSTs it with a bearer token to the decks
 * endpoint. The call runs on an IO thread, logs the exchange under the caller's tag and returns
 * the raw response text. No state is kept between calls, parsing is left to the caller, and any
 * exception is rethrown.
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

class FlashcardDecksFetcher {
    suspend fun fetch(
        lastSyncTimestamp: String,
        userId: Long,
        token: String,
        roleId: Int, callerClassName: String
    ): String {
        // execute() below blocks its thread, so the whole call is moved onto Dispatchers.IO and
        // the suspending caller waits without blocking its own thread.
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                // For lastSyncTimestamp "T" and roleId 2, the body sent is
                // {"last_sync_timestamp":"T","role_id":2}; userId is not part of it.
                val jsonObject = JSONObject().apply {
                    put("last_sync_timestamp", lastSyncTimestamp)
                    put("role_id", roleId)
                }

                val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaType())
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/flashcard_decks_api.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // OkHttp returns HTTP error statuses as ordinary responses, so a 4xx or 5xx body
                // comes back as the result instead of throwing. A missing body becomes an empty
                // string.
                val response = client.newCall(request).execute().body?.string() ?: ""

                Log.d(callerClassName, "User ID sent: $userId")
                Log.d(callerClassName, "Request URL: ${request.url}")
                Log.d(callerClassName, "Request Body: $jsonObject")
                Log.d(callerClassName, "Response: $response")

                response // Return the API response
            } catch (e: Exception) {
                // The failure is passed on to the calling worker, whose catch retries.
                Log.e(callerClassName, "Error during fetching flashcard decks: ${e.message}", e)
                throw e
            }
        }
    }
}
