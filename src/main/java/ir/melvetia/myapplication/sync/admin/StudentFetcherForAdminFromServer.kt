/*
 * Posts the last sync time to the admin getStudents endpoint with a bearer token and returns the
 * raw response text. The blocking OkHttp call runs on the IO dispatcher, so callers can use it
 * from a coroutine.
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

class StudentFetcherForAdminFromServer {

    suspend fun fetchStudents(key: String?, schoolId: Int , token:String): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()



                val json = JSONObject().apply {
                    // org.json drops a key that is put with a null value, so a null key sends the
                    // body {} with no last_sync_timestamp at all.
                    put("last_sync_timestamp", key)
                }

                val requestBody = json.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/getStudents.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // execute() throws only on transport failure. An HTTP error status still returns
                // normally, and its body is passed back the same way as a success.
                val response = client.newCall(request).execute()
                // A missing body becomes an empty string rather than null.
                val responseBody = response.body?.string().orEmpty()
                Log.e("SCHOOL_ID", "School ID sent: $schoolId")
                Log.d("API_SIMPLE02", "Response: $responseBody")
                return@withContext responseBody

            } catch (e: Exception) {
                // Any exception is passed on to the calling worker, whose catch retries, instead of
                // being returned as a string.
                Log.e("API_SIMPLE02", "Error: ${e.message}")
                throw e
            }
        }
    }
}
