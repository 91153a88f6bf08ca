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

/**
 * Returns either the raw server body or a JSON object with a single "error" key, so callers must
 * tell the two apart by content.
 */
class ExamsFetcherParents {

    /**
     * دریافت داده‌های آزمون‌ها از سرور.
     * در صورت خطا به جای پرتاب exception، متن خطا را به صورت JSON در خروجی برمی‌گرداند.
     */
    suspend fun fetch(lastSyncTimestamp: String, userId: String, token: String,roleId: Int,callerClassName: String): String =
        withContext(Dispatchers.IO) {
            // Every exception ends as error JSON; a null message is sent as the text "null".
            try {
                val client = OkHttpClient()

                val mediaType = "application/json".toMediaType()
                val jsonPayload = JSONObject().apply {
                    put("last_sync_timestamp", lastSyncTimestamp)
                    // Only the timestamp and role go to the server; userId is used just for the
                    // log line below.
                    put("role_id", roleId)
                }
                val body = jsonPayload.toString().toRequestBody(mediaType)

                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/exams_api.php")
                    .post(body)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()


                // 3. اجرای فراخوانی و خواندن پاسخ
                val response = client.newCall(request).execute()
                // A response with no body becomes an empty string, so a successful call can return
                // "".
                val responseBody = response.body?.string() ?: ""

                // 4. بررسی وضعیت پاسخ سرور
                Log.d(callerClassName, "User ID sent: $userId (Role: $roleId)")
                Log.d(callerClassName, "Request URL: ${request.url}")
                Log.d(callerClassName, "Response status: ${response.code}")
                Log.d(callerClassName, "$lastSyncTimestamp")

                // A non-2xx status is thrown and caught below, so the caller gets {"error": "HTTP
                // Error: 404. Server Message: ..."} instead of the raw body.
                if (!response.isSuccessful) {
                    Log.e(callerClassName, "API call failed with status code: ${response.code}. Response: $responseBody")
                    // پرتاب Exception با پیام کامل‌تر تا در بلوک catch پایین به JSON خطا تبدیل شود.
                    throw IOException("HTTP Error: ${response.code}. Server Message: $responseBody")
                }

                responseBody

            } catch (e: Exception) {
                // لاگ کردن Exception کامل
                Log.e(callerClassName, "Error during fetching exams: ${e.message}", e)

                // برگرداندن یک رشته JSON خطا
                JSONObject().put("error", e.message.toString()).toString()
            }
        }
}
