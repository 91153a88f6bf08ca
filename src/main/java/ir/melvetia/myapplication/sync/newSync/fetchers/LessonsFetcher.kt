/*
 * Requests lesson changes since a given sync timestamp, scoped by role id, for the server-to-phone
 * sync. fetch builds a small JSON body and POSTs it with a bearer token to the lessons endpoint on
 * Dispatchers.IO. It logs the exchange and returns the body text as is. userId arrives as a String
 * here and is only written to the log.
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

class LessonsFetcher {
    suspend fun fetch(
        lastSyncTimestamp: String,
        userId: String,
        token: String,
        roleId: Int, callerClassName: String
    ): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                // With lastSyncTimestamp "T" and roleId 3, the posted JSON is
                // {"last_sync_timestamp":"T","role_id":3}.
                val jsonObject = JSONObject().apply {
                    put("last_sync_timestamp", lastSyncTimestamp)
                    put("role_id", roleId)
                }


                val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaType())
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/lessons_api.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // The blocking execute() is safe to call here because the block already runs on
                // the IO dispatcher. An absent body is turned into an empty string rather than
                // null.
                val response = client.newCall(request).execute().body?.string() ?: ""

                // These logs run only after a reply arrives, so a failed call leaves just the
                // error entry from the catch.
                Log.d(callerClassName, "User ID sent: $userId")
                Log.d(callerClassName, "Request URL: ${request.url}")
                Log.d(callerClassName, "Request Body: $jsonObject")
                Log.d(callerClassName, "Response: $response")

                response
            } catch (e: Exception) {
                // On any exception the calling worker receives it thrown, and its catch retries.
                Log.e(callerClassName, "Error during fetching lessons: ${e.message}", e)
                throw e
            }
        }
    }
}
