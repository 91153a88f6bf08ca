package ir.melvetia.myapplication.sync.parents.fetch

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class FetchDescriptiveGradeLevelForParents() {

    /**
     * فراخوانی API برای دریافت اسناد ارزشیابی
     */
    suspend fun fetch(key: String, userID: String, token: String, roleId: Int, logKey: String): String =
        withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                val jsonPayload = JSONObject().apply {
                    // key is sent as the sync timestamp; roleId is not sent.
                    put("last_sync_timestamp", key)
                    put("user_id", userID)
                }

                val body = jsonPayload.toString()
                    .toRequestBody("application/json".toMediaType())

                // logKey is also the endpoint file name: logKey "abc" posts to
                // forParentPanel/abc.php, so renaming the log tag changes the URL.
                Log.d(logKey, "${RetrofitClient.BASE_URL}sync/serverToPhone/forParentPanel/$logKey.php")

                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forParentPanel/$logKey.php")
                    .post(body)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                val response = client.newCall(request).execute()
                val responseBody = response.body?.string().orEmpty()

                Log.d(logKey, "User ID sent: $userID")
                Log.d(logKey, "Response status: ${response.code}")

                // There is no status check here, so a non-2xx body is returned as is; only thrown
                // exceptions reach the catch, which passes them on to the calling worker.
                responseBody

            } catch (e: Exception) {
                Log.e(logKey, "Network/API Error: ${e.message}", e)
                // The exception is passed on to the calling worker, whose catch retries.
                throw e
            }
        }
}
