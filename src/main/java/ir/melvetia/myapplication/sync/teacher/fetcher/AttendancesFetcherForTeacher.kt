/*
 * Posts a last-sync timestamp to a teacher-panel PHP endpoint and returns the raw response text.
 * Its one suspend method switches to the IO dispatcher, sends a bearer-authorized JSON POST
 * synchronously, logs, and leaves parsing to the caller.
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

class AttendancesFetcherForTeacher {

    suspend fun attendancesFetcherForTeacher(key: String, teacherID: Int, token: String, roleId: Int, logKey: String): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                // ارسال JSON body صحیح
                val json = JSONObject().apply { put("last_sync_timestamp", key) }
                val jsonBody = json.toString()
                val requestBody = jsonBody.toRequestBody("application/json".toMediaType())

                // logKey also names the script: "x" posts to BASE_URL +
                // "sync/serverToPhone/forTeacherPanel/x.php".
                val apiName = logKey
                val requestFetchAttendances = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/${apiName}.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // execute() blocks and throws only on transport failure, so an HTTP error status
                // still returns its body as a normal result.
                val response = client.newCall(requestFetchAttendances).execute()
                // A missing body becomes an empty string.
                val result = response.body?.string() ?: ""

                Log.d(logKey, "teacher ID sent: $teacherID")
                Log.d(logKey, "Response: $result")
                Log.d(logKey, "Response: $requestFetchAttendances")

                result

            } catch (e: Exception) {
                // Errors are passed on to the calling worker as the thrown exception; its catch
                // retries.
                Log.e(logKey, "Error: ${e.message}")
                throw e
            }
        }
    }
}
