package ir.melvetia.myapplication.sync.teacher.fetcher

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class UsersFetcherForTeacher {

    /**
     * Failures propagate: an exception is passed on to the calling worker, whose catch retries, and
     * a missing body comes back as an empty string.
     */
    suspend fun usersFetcherForTeacher(key: String , teacherID: Long , token: String,    roleId: Int , logKey: String):String{
        // execute() below blocks the calling thread, which is why the whole call runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) { // اجرای فراخوانی در ترد IO
            // URL آدرس API شما برای فچ کاربران
            val apiUrl = "${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/usersSync.php"

            try {
                val client = OkHttpClient()

                // تبدیل آبجکت JSON به رشته برای ارسال
                val jsonString = JSONObject().apply {
                    // key is the only field in the request body; it is sent as
                    // last_sync_timestamp.
                    put("last_sync_timestamp", key)
                }.toString()

                // ساخت بدنه درخواست
                val requestBody = jsonString.toRequestBody("application/json".toMediaType())

                // ساخت درخواست
                val request = Request.Builder()
                    .url(apiUrl)
                    .post(requestBody) // استفاده از متد POST
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // ارسال درخواست و دریافت پاسخ
                val response = client.newCall(request).execute()

                // بازگرداندن بدنه پاسخ به صورت رشته JSON
                val body = response.body?.string() ?: ""

                Log.d(logKey, "teacher ID sent: $teacherID")
                Log.d(logKey, "Response: $body")
                Log.d(logKey, "Response: $request")

                body // برگرداندن بدنه پاسخ
            } catch (e: Exception) {
                // On error, log the message and pass the exception on to the calling worker, whose
                // catch retries.
                Log.e(logKey, "Error: ${e.message}")
                throw e
            }
        }
    }
}
