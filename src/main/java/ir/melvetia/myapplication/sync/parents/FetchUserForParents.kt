/*
 * Posts a parent's last-sync timestamp and user ID as JSON to a server endpoint and returns the
 * raw response text. The endpoint file name comes from logKey, so the calling worker's class name
 * selects the PHP script, and the same string tags the log lines. The blocking OkHttp call runs on
 * Dispatchers.IO inside withContext, so fetch can be called from a coroutine without blocking the
 * caller's thread.
 */
package ir.melvetia.myapplication.sync.parents

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class FetchUserForParents {
    suspend fun fetch(
        key: String?,
        userID: String,
        token: String,
        roleId: Int,
        logKey: String
    ): String {
        return withContext(Dispatchers.IO) {
            Log.d("parentSynceHelper", logKey)
            // E.g. logKey "UserFromServerForParents" gives BASE_URL +
            // "sync/serverToPhone/forParentPanel/UserFromServerForParents.php".
            val userDataUrl =
                "${RetrofitClient.BASE_URL}sync/serverToPhone/forParentPanel/" + logKey + ".php"
            try {
                val client = OkHttpClient()
                val json = JSONObject().apply {
                    // key is null when nothing is stored; org.json's put with a null value removes
                    // the name, so the field is then left out of the body.
                    put("last_sync_timestamp", key)
                    put("user_id", userID)
                }.toString()
                val requestBody = json.toRequestBody("application/json".toMediaType())
                val request = Request.Builder()
                    .url(userDataUrl)
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .build()
                val response = client.newCall(request).execute()
                // A missing body becomes "", so the result is never null; the status code is only
                // logged, and the body is returned whatever it is.
                val responseBody = response.body?.string() ?: ""
                Log.d(logKey, "User ID sent: $userID")
                Log.d(logKey, "Response status: " + response.code)
                Log.d(logKey, "Response body (shortened): " + responseBody.take(200) + "...")
                responseBody
            } catch (e: Exception) {
                Log.e(logKey, "Network/API Error: ${e.message}", e)
                throw e
            }
        }
    }
}
