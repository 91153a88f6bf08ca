package ir.melvetia.myapplication.sync.sessions

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class sessionsForTeacherFetcher {

    /**
     * Posts the school id to the endpoint for the given role and returns the raw response body. An
     * unsupported role returns an empty string, which callers must handle, and a thrown exception
     * is passed on to the calling worker, whose catch retries.
     */
    suspend fun Fetcher(schoolId: Int, token: String , roleId: Int): String {
        // execute() blocks the thread, so the whole request runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                Log.d("StudentsClassesForTeacher", "شروع همگام‌سازی کاربران برای نقش: $roleId")
                // Roles 1 and 2 share one endpoint. Any role outside 1, 2, 4 and 5 leaves here
                // before a client is built or a call is made.
                val url = when (roleId) {
                    1, 2 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/gradesForTeacher.php"
                    4 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/sesseionsForTeacher.php"
                    5 -> "آدرس_API_برای_نقش_5"
                    else -> {
                        Log.e("StudentsClassesForTeacher", "نقش نامعتبر برای همگام‌سازی: $roleId")
                        return@withContext ""
                    }
                }
                val client = OkHttpClient()
                val json = JSONObject().apply {
                    put("school_id", schoolId)
                }
                val requestBody =
                    json.toString().toRequestBody("application/json".toMediaType())
                Log.e("StudentsClassesForTeacher rol","${url}___${roleId}")
                val request = Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                val response = client.newCall(request).execute()
                // A missing body becomes an empty string, which is the same value returned for an
                // unsupported role.
                val responseBody = response.body?.string() ?: ""
                Log.e("StudentsClassesForTeacher${roleId}","School ID sent: $schoolId")
                Log.d("StudentsClassesForTeacher${roleId}","Response: $responseBody")
                responseBody
            } catch (e: Exception) {
                Log.e("StudentsClassesForTeacher", "Error: ${e.message}")
                // The exception is passed on to the calling worker, whose catch retries.
                throw e
            }
        }
    }
}
