/*
 * Posts a school id to one of three role-specific sync endpoints and returns the server's reply
 * body as a string, running the blocking network call on the IO dispatcher.
 */
package ir.melvetia.myapplication.sync.users

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class UsersFetcher {

    /**
     * An unknown role gives "", which callers must inspect; any failure is passed on as the
     * exception to the calling worker, whose catch retries.
     */
    suspend fun fetchUsers(schoolId: Int, token: String, roleId: Int): String = withContext(Dispatchers.IO) {
        try {
            // Roles 1 and 2 share the admin endpoint, 4 goes to the teacher endpoint and 5 to the
            // student endpoint; role 3, for example, returns before any request is built.
            val url = when (roleId) {
                1, 2 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/getUsers.php"
                4 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/user_sync.php"
                5 -> "${RetrofitClient.BASE_URL}sync/serverToPhone/forStudentPanel/student_sync.php"
                else -> return@withContext "" // Invalid role
            }

            val client = OkHttpClient()
            // The body carries only the school id, while the token travels in the Authorization
            // header.
            val requestJson = JSONObject().apply {
                put("school_id", schoolId)
            }

            val request = Request.Builder()
                .url(url)
                .post(requestJson.toString().toRequestBody("application/json".toMediaType()))
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .build()

            // execute blocks the calling thread, which is why the IO dispatcher is used; it throws
            // on a connection failure, but a reply with an error status still returns its body
            // here.
            val response = client.newCall(request).execute()
            // A missing body becomes an empty string.
            val responseBody = response.body?.string() ?: ""

            Log.d("UsersFetcher", "Request to: $url")
            Log.d("UsersFetcher", "Request Body: $requestJson")
            Log.d("UsersFetcher", "Response: $responseBody")

            responseBody
        } catch (e: Exception) {
            Log.e("UsersFetcher", "Error: ${e.message}")
            throw e
        }
    }
}
