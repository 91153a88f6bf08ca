package ir.melvetia.myapplication.sync

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class SimpleApiFetcher {

    /**
     * Returns the raw response body, or "" when there is none. The HTTP status is not checked, so
     * error pages come back as normal results. Any exception is passed on to the calling worker,
     * whose catch retries.
     */
    suspend fun fetchClasses(schoolId: Int, token: String): String {
        // execute() blocks the thread, so the call runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                val json = JSONObject().apply {
                    put("school_id", schoolId)
                }

                val body = json.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/get_classes.php")
                    .post(body)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                val response = client.newCall(request).execute()
                val result = response.body?.string() ?: ""

                Log.e("SCHOOL_ID", "School ID sent: $schoolId")
                Log.d("API_SIMPLE", "Response: $result")
                result
            } catch (e: Exception) {
                Log.e("API_SIMPLE", "Error: ${e.message}")
                throw e
            }
        }
    }
}
