package ir.melvetia.myapplication.sync.students

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class FetchClassesForStudents {
    /**
     * Sends only last_sync_timestamp in the body. The URL is forStudentPanel/<logKey>.php, so
     * logKey must match a server script name. Returns the raw body, or an empty string when there
     * is none; an exception is passed on to the calling worker, whose catch retries.
     */
    suspend fun fetch(key: String, teacherID : String ,token: String,roleId: Int , logKey : String): String {
        // execute() blocks the thread, so the call runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                val json = JSONObject().apply {
                    put("last_sync_timestamp", key)
                }
                val requestBody = json.toString().toRequestBody("application/json".toMediaType())
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forStudentPanel/${logKey}.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()
                val response = client.newCall(request).execute()
                val responseBody = response.body?.string() ?: ""

                Log.d(logKey, "student nationalCode sent: $teacherID")
                Log.d(logKey, "Response: $responseBody")
                Log.d(logKey, "Response: $request")
                responseBody
            } catch (e: Exception) {
                Log.e(logKey, "Error: ${e.message}")
                // The exception is passed on to the calling worker, whose catch retries.
                throw e
            }
        }
    }
}
