/*
 * Fetches flashcard changes since the last sync for the server-to-phone sync path. fetch sends the
 * timestamp and role id as JSON with a bearer token, waits for the reply on an IO thread, and logs
 * the URL, body and reply under the caller's tag. It returns the reply text unparsed. Transport
 * failures are logged and thrown back to the caller.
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

class FlashcardsFetcher {
    suspend fun fetch(
        lastSyncTimestamp: String,
        userId: Long,
        token: String,
        roleId: Int, callerClassName: String?
    ): String {
        return withContext(Dispatchers.IO) {
            try {
                // A new OkHttpClient is built on every call, so no connection pool or client
                // settings carry over from one fetch to the next.
                val client = OkHttpClient()
                val jsonObject = JSONObject().apply {
                    put("last_sync_timestamp", lastSyncTimestamp)
                    put("role_id", roleId)
                }

                val requestBody =
                    jsonObject.toString().toRequestBody("application/json".toMediaType())
                // The endpoint path is joined to BASE_URL with no separator, so BASE_URL must end
                // in a slash for the URL to be well formed.
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/flashcards_api.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // Only failures such as no network or a timeout throw here. A server error status
                // still yields its body text, and a null body yields an empty string.
                val response = client.newCall(request).execute().body?.string() ?: ""

                Log.d(callerClassName, "User ID sent: $userId")
                Log.d(callerClassName, "Request URL: ${request.url}")
                Log.d(callerClassName, "Request Body: $jsonObject")
                Log.d(callerClassName, "Response: $response")

                response
            } catch (e: Exception) {
                // Errors are passed on to the calling worker as the exception; its catch retries.
                Log.e(callerClassName, "Error during fetching flashcards: ${e.message}", e)
                throw e
            }
        }
    }
}
