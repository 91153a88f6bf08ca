/*
 * Sends a last-sync timestamp as a JSON POST with a bearer token to a server endpoint and returns
 * the raw response text, doing the blocking network call on the IO dispatcher. Failures are logged
 * and then rethrown to the caller.
 */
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

class FetchUsersForStudents() {

    /**
     * logKey is used both as the log tag and as the file name in the endpoint path, so a logKey of
     * "X" posts to .../forStudentPanel/X.php.
     */
    suspend fun fetch(key: String, teacherID: String, token: String, roleId: Int, logKey: String): String =
        withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                // ساخت JSON Body برای ارسال timestamp
                val requestBody = JSONObject().apply {
                    // The key is sent as given, so when the stored update time is unset and the
                    // caller passes null.toString(), the server receives the text "null".
                    put("last_sync_timestamp", key)
                }

                // ساخت بدنه‌ی POST
                val body = requestBody.toString().toRequestBody("application/json".toMediaType())

                // ساخت درخواست POST
                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forStudentPanel/$logKey.php")
                    .post(body)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // ارسال درخواست
                val response = client.newCall(request).execute()
                // A missing body becomes an empty string, and the HTTP status is not checked, so
                // an error page's body is returned like any other response.
                val responseBody = response.body?.string() ?: ""

                Log.d(logKey, "student nationalCode sent: $teacherID")
                Log.d(logKey, "Response: $responseBody")
                Log.d(logKey, "Response: ${request.url}")
                responseBody
            } catch (e: Exception) {
                Log.e(logKey, "Error: ${e.message}")
                // Rethrowing lets the calling worker see the failure.
                throw e
            }
        }
}
