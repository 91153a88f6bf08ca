package ir.melvetia.myapplication.sync.grades

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class CommentsFetcher {
    /**
     * Returns the raw response body. Roles 1 and 2 post to the grades endpoint and role 4 to the
     * comments endpoint. Any other role gets an empty string, and a thrown exception is passed on
     * to the calling worker, whose catch retries.
     */
    suspend fun fetchComments01(schoolId: Int, token: String, roleId: Int): String {
        // The blocking execute() below runs on the IO dispatcher, so the calling coroutine's
        // thread is not held during the request.
        return withContext(Dispatchers.IO) {
            try {
                Log.d("UserSyncWorker", "شروع همگام‌سازی کاربران برای نقش: $roleId")
                val apiUrl = when (roleId) {
                    1, 2 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/gradesForTeacher.php"
                    4 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/CommentsForTeacher.php"
                    5 -> "آدرس_API_برای_نقش_5"
                    else -> {
                        Log.e("UserSyncWorker", "نقش نامعتبر برای همگام‌سازی: $roleId")
                        // This leaves the whole withContext block, so an unknown role yields ""
                        // and nothing is thrown.
                        return@withContext ""
                    }

                }
                val okHttpClient = OkHttpClient()
                val jsonObject = JSONObject().apply {
                    put("school_id", schoolId) // ارسال فقط school_id
                }

                val requestBody = jsonObject.toString()
                    .toRequestBody("application/json".toMediaType())
                val logOkHttps = "usersSyncWorkerFromServer"
                Log.e("$logOkHttps rol",  "$apiUrl" + "___" + roleId) 
                val request = Request.Builder()
                    .url(apiUrl)
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                val response = okHttpClient.newCall(request).execute()
                // The HTTP status is not read, so any response's body is returned as is. A missing
                // body becomes "".
                val responseBody = response.body?.string() ?: ""
                Log.e("$logOkHttps" + "SCHOOL_ID" + roleId, "School ID sent: $schoolId")
                Log.d("$logOkHttps" + "API_SIMPLE" + roleId, "Response: $responseBody")
                responseBody

            } catch (e: Exception) {
                Log.e("usersSyncWorkerFromServerAPI_SIMPLE", "Error: ${e.message}")
                throw e
            }
        }
    }
}
