/*
 * Sends the last sync timestamp and parent user id as a JSON POST to the parent-panel messages
 * endpoint, with the token as a bearer header, on the IO dispatcher. A successful response's raw
 * body is returned as is. Any failure, including a non-2xx status, comes back as a JSON string
 * with an "error" key instead of being thrown, so callers must check the content.
 */
package ir.melvetia.myapplication.sync.parents.fetch

import android.util.Log
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class MessagesFetcherForParents {

    suspend fun messagesFetcher(key: String, parentUsername: String, token: String, roleId: Int, logKey: String): String =
        withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                val mediaType = "application/json".toMediaType()

                // ساخت JSON Body با استفاده از JSONObject (ایمن برای نام‌های انگلیسی و فارسی)
                val jsonPayload = JSONObject().apply {
                    put("last_sync_timestamp", key)
                    put("parent_user_id", parentUsername)
                }

                val finalBody = jsonPayload.toString().toRequestBody(mediaType)
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forParentPanel/messages_api.php")
                    .post(finalBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                val response = client.newCall(request).execute()
                // The body is read before the status check so that it can go into the failure log
                // and the error message; a missing body becomes an empty string.
                val responseBody = response.body?.string() ?: ""

                // لاگ‌گیری
                Log.d(logKey, "Parent User ID sent: $parentUsername")
                Log.d(logKey, "Response status: ${response.code}")

                if (!response.isSuccessful) {
                    Log.e(logKey, "API call failed with status code: ${response.code}. Response: $responseBody")
                    // Thrown on purpose so that the catch below turns HTTP failures into the same
                    // error JSON as network failures.
                    throw IOException("HTTP Error: ${response.code}. Server Message: $responseBody")
                }

                responseBody

            } catch (e: Exception) {
                Log.e(logKey, "Error: ${e.message}", e)
                // A null message becomes the text "null". A 500 reply gives {"error":"HTTP Error:
                // 500. Server Message: …"}.
                JSONObject().put("error", e.message.toString()).toString()
            }
        }
}
