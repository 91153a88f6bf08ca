/*
 * Fetches student user records for the admin by sending a POST with a JSON body that carries the
 * last sync timestamp and a bearer token. The response body comes back as a raw string. The
 * blocking call runs on the IO dispatcher.
 */
package ir.melvetia.myapplication.sync.admin

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class usersStudentFetcherForAdminFromServer {
    /**
     * schoolId appears only in the log line. It is not part of the request.
     */
    suspend fun fetchStudentsUser(key: String, schoolId: Int, token: String): String=
        withContext(Dispatchers.IO) {
            return@withContext try {
                // Builds a new OkHttpClient on every call.
                val client = OkHttpClient()
                val json = JSONObject().apply {
                    put("last_sync_timestamp", key)
                }

                val body = json.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/studentsAsUser.php")
                    .post(body)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                val response = client.newCall(request).execute()
                // A null body becomes "". The HTTP status is not checked, so any body is returned
                // as is.
                val responseBody = response.body?.string() ?: ""

                Log.e("SCHOOL_ID", "School ID sent: $schoolId")
                Log.d("API_SIMPLE04", "Response: $responseBody")
                responseBody

            } catch (e: Exception) {
                Log.e("API_SIMPLE04", "Error: ${e.message}")
                // The exception is rethrown after logging, so the caller sees the failure.
                throw e
            }
        }

}
