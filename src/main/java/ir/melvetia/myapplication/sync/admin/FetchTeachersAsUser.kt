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

class FetchTeachersAsUser {
    /**
     * Asks for the user rows of the school's teachers changed since lastSync ("teacherAsUser" array).
     * Returns the raw response body, or {"error": message} when the call throws.
     */
    suspend fun fetchTeachersAsUser(lastSync: String, schoolId: Int, token: String): String =
        withContext(Dispatchers.IO) {
            return@withContext try {
                val client = OkHttpClient()
                val json = JSONObject().apply {
                    put("last_sync_timestamp", lastSync)
                    put("school_id", schoolId)
                }

                val body = json.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/teacherAsUser.php")
                    .post(body)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                val response = client.newCall(request).execute()
                val responseBody = response.body?.string() ?: ""

                Log.d("FetchTeachersAsUser", "Response: $responseBody")
                responseBody

            } catch (e: Exception) {
                Log.e("FetchTeachersAsUser", "Error: ${e.message}")
                "{\"error\":\"${e.message}\"}"
            }
        }
}
