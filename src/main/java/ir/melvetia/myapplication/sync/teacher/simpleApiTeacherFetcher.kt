/*
 * Asks the server for a school's teacher list and returns the reply as raw text for the worker
 * that stores it. The suspend method posts the school id with a bearer token on the IO dispatcher
 * and rethrows any failure.
 */
package ir.melvetia.myapplication.sync.teacher

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class simpleApiTeacherFetcher {

    suspend fun fetchTeachers(schoolId: Int, token: String): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                // ارسال JSON body صحیح
                val json = JSONObject().apply { put("school_id", schoolId) }
                val jsonBody = json.toString()
                val requestBody = jsonBody.toRequestBody("application/json".toMediaType())

                // Unlike the forTeacherPanel fetchers, this URL is fixed, and no sync timestamp is
                // sent.
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/teachersToPhone.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // This blocks the IO thread; HTTP error statuses come back as body text, and a
                // null body as an empty string.
                val response = client.newCall(request).execute()
                val result = response.body?.string() ?: ""

                Log.e("teacher1_SCHOOL_ID", "School ID sent: $schoolId")
                Log.d("teacher1_API_SIMPLE", "Response: $result")

                result

            } catch (e: Exception) {
                // Failures are rethrown; the calling worker's catch retries instead of receiving a
                // JSON object with an "error" field.
                Log.e("teacher1_API_SIMPLE", "Error: ${e.message}")
                throw e
            }
        }
    }
}
