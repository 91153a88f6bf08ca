/*
 * Posts a JSON body holding only the school id to a teacher-panel sync endpoint picked by role,
 * and returns the raw response text. The blocking OkHttp call runs on the IO dispatcher. Roles 1,
 * 2 and 4 share the grades endpoint. An unknown role returns an empty string without sending any
 * request.
 */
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

class GradesFetcher01 {
    suspend fun fetchGrades01(schoolId: Long, token: String, roleId: Int): String {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("UserSyncWorker", "شروع همگام‌سازی کاربران برای نقش: $roleId")
                val apiUrl = when (roleId) {
                    // Unlike CommentsFetcher, role 4 maps here to the grades endpoint rather than
                    // the comments endpoint.
                    1, 2, 4 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/gradesForTeacher.php"
                    5 -> "آدرس_API_برای_نقش_5"
                    else -> {
                        Log.e("UserSyncWorker", "نقش نامعتبر برای همگام‌سازی: $roleId")
                        // This leaves the whole withContext block, so a role such as 3 yields ""
                        // and no client or request is built.
                        return@withContext ""
                    }

                }
                val okHttpClient = OkHttpClient()
                val jsonObject = JSONObject().apply {
                    // A school id of 1234 is sent as the body {"school_id":1234}.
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

                // execute() blocks the thread, which is why the IO dispatcher is used; an HTTP
                // error status does not throw, so its body is returned like any other.
                val response = okHttpClient.newCall(request).execute()
                // A missing body becomes "" rather than null.
                val responseBody = response.body?.string() ?: ""
                Log.e("$logOkHttps" + "SCHOOL_ID" + roleId, "School ID sent: $schoolId")
                Log.d("$logOkHttps" + "API_SIMPLE" + roleId, "Response: $responseBody")
                responseBody

            } catch (e: Exception) {
                Log.e("usersSyncWorkerFromServerAPI_SIMPLE", "Error: ${e.message}")
                // The exception is rethrown so that the calling worker's catch decides to retry.
                throw e
            }
        }
    }
}
