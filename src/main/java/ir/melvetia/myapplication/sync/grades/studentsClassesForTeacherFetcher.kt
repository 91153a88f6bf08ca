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

class studentsClassesForTeacherFetcher {
    /**
     * execute() blocks, so the call runs on Dispatchers.IO. The result is the response body, or ""
     * for an unknown role or missing body; an exception is passed on to the calling worker, whose
     * catch retries. The HTTP status is not checked.
     */
    suspend fun Fetcher(schoolId: Int, token: String, roleId: Int): String = withContext(Dispatchers.IO) {
        var responseData = ""
        try {
            Log.d("StudentsClassesForTeacher", "شروع همگام‌سازی کاربران برای نقش: $roleId")

            // Roles other than 1, 2, 4 and 5 return "" without sending a request.
            val apiUrl = when (roleId) {
                1, 2 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/gradesForTeacher.php"
                4 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/studentClassesForTeacher.php"
                5 -> "آدرس_API_برای_نقش_5"
                else -> {
                    Log.e("StudentsClassesForTeacher", "نقش نامعتبر برای همگام‌سازی: $roleId")
                    return@withContext ""
                }
            }

            val client = OkHttpClient()
            val json = JSONObject()
            // The request body is {"school_id": n}. The token goes in the Bearer header, even when
            // it is empty.
            json.put("school_id", schoolId)

            val requestBody = json.toString().toRequestBody("application/json".toMediaType())

            Log.e("StudentsClassesForTeacher rol", "${apiUrl}___${roleId}")

            val response = client.newCall(
                Request.Builder()
                    .url(apiUrl)
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()
            ).execute()

            response.body?.string().also { responseData = it ?: "" }
            Log.e("StudentsClassesForTeacher$roleId", "School ID sent: $schoolId")

            Log.d("StudentsClassesForTeacher$roleId", "Response: $responseData")
        } catch (e: Exception) {
            Log.e("StudentsClassesForTeacher", "Error: ${e.message}")
            // The failure is passed on to the calling worker, whose catch retries.
            throw e
        }
        return@withContext responseData
    }
}
