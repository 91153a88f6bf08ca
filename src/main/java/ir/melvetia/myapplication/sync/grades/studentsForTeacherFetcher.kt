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

class studentsForTeacherFetcher {
    /**
     * Runs on Dispatchers.IO because execute() blocks. It returns the body text whatever the HTTP
     * status, or "" when there is no body or the role is unknown. An exception is passed on to the
     * calling worker, whose catch retries.
     */
    suspend fun Fetcher(schoolId: Int, token: String, roleId: Int): String = withContext(Dispatchers.IO) {
        var responseData = ""
        try {
            Log.d("UserSyncWorker", "شروع همگام‌سازی کاربران برای نقش: $roleId")

            // Role 4 maps to studentsForTeacher.php. Unmatched roles return "" and no request is
            // made.
            val apiUrl = when (roleId) {
                1, 2 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/gradesForTeacher.php"
                4 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/studentsForTeacher.php"
                5 -> "آدرس_API_برای_نقش_5"
                else -> {
                    Log.e("UserSyncWorker", "نقش نامعتبر برای همگام‌سازی: $roleId")
                    return@withContext ""
                }
            }

            // A fresh OkHttpClient is built on every call.
            val client = OkHttpClient()
            val json = JSONObject()
            json.put("school_id", schoolId)

            val requestBody = json.toString().toRequestBody("application/json".toMediaType())

            Log.e("usersSyncWorkerFromServer rol", "${apiUrl}___${roleId}")

            val response = client.newCall(
                Request.Builder()
                    .url(apiUrl)
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()
            ).execute()

            response.body?.string().also { responseData = it ?: "" }
            Log.e("usersSyncWorkerFromServerSCHOOL_ID$roleId", "School ID sent: $schoolId")

            Log.d("usersSyncWorkerFromServerAPI_SIMPLE$roleId", "Response: $responseData")
        } catch (e: Exception) {
            Log.e("usersSyncWorkerFromServerAPI_SIMPLE", "Error: ${e.message}")
            // The error is passed on to the calling worker, whose catch retries.
            throw e
        }
        return@withContext responseData
    }
}
