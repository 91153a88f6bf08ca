package ir.melvetia.myapplication.sync.admin

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class AttendanceFetcherForAdminFromServer {


    /**
     * Returns the raw response body on success; if any exception is thrown, it is passed on to
     * the calling worker, whose catch retries. entityType is only logged, never sent.
     */
    suspend fun fetchAttendance(lastSyncTimestamp: String?, schoolId: Int, token: String?, entityType: Int,callerClassName:String): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                // ساخت JSON ورودی
                val json = JSONObject().apply {
                    // A null timestamp is sent as an empty string, so the key is always present.
                    put("last_sync_timestamp", lastSyncTimestamp ?: "")
                    put("school_id", schoolId)
                }

                val requestBody = json.toString().toRequestBody("application/json".toMediaType())

                // callerClassName becomes the PHP script name, so renaming the calling class
                // changes the endpoint.
                val url = "${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/$callerClassName.php"

                // ساخت درخواست POST با هدر Authorization
                val request = Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // ارسال درخواست
                val response = client.newCall(request).execute()

                // دریافت پاسخ
                val responseBody = response.body?.string().orEmpty()

                // callerClassName also serves as the log tag.
                Log.d(callerClassName, "School ID sent: $schoolId")
                Log.d(callerClassName, "Entity Type: $entityType")
                Log.d(callerClassName, "Request URL: $url")
                Log.d(callerClassName, "Response: $responseBody")

                responseBody

            } catch (e: Exception) {
                val errorMsg = "Error during fetching data: ${e.message}"
                Log.e(callerClassName, errorMsg, e)

                // The exception is passed on to the calling worker, whose catch retries.
                throw e
            }
        }
    }
}
