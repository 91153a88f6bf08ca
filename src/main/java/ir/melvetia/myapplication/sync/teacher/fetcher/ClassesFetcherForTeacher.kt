/*
 * Requests teacher-panel class data newer than a given sync timestamp and returns the server's
 * reply as an unparsed string. The suspend method runs on the IO dispatcher because the OkHttp
 * call inside it is synchronous.
 */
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

class ClassesFetcherForTeacher {

    suspend fun classesFetcherForTeacher(key: String, teacherID: Int, token: String, roleId: Int, logKey: String): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                // ارسال JSON body صحیح
                val json = JSONObject().apply { put("last_sync_timestamp", key) }
                val jsonBody = json.toString()
                val requestBody = jsonBody.toRequestBody("application/json".toMediaType())

                // The endpoint comes from logKey, so one string both tags the logs and picks the
                // PHP script under forTeacherPanel/.
                val apiName = logKey
                val requestFetchClasses = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/${apiName}.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // Non-2xx statuses do not throw here; only I/O failures reach the catch below.
                val response = client.newCall(requestFetchClasses).execute()
                // A null body gives an empty string.
                val result = response.body?.string() ?: ""

                Log.d(logKey, "teacher ID sent: $teacherID")
                Log.d(logKey, "Response: $result")
                Log.d(logKey, "Response: $requestFetchClasses")

                result

            } catch (e: Exception) {
                // Errors are rethrown to the calling worker, whose catch retries.
                Log.e(logKey, "Error: ${e.message}")
                throw e
            }
        }
    }
}
