/*
 * Fetches descriptive grade-level sync data for a teacher. It posts a one-field JSON body with the
 * last sync timestamp and a bearer token to a fixed endpoint under RetrofitClient.BASE_URL, on the
 * IO dispatcher. The raw response string goes back to the caller, and no state is shared between
 * calls.
 */
package ir.melvetia.myapplication.sync.newSync.fetchers

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class gradeLevelFetcher {

    /**
     * Posts the last sync timestamp and hands back the raw body. On request failure it passes the
     * exception on to the calling worker, whose catch retries.
     */
    suspend fun usersFetcherForTeacher(key: String, teacherID: Long, token: String, roleId: Int, logKey: String ): String {
        // The IO dispatcher absorbs the blocking network call, and responseBody, as the final
        // expression, is what the function returns.
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                val jsonBody = JSONObject().apply {
                    // The body is exactly {"last_sync_timestamp": key}, with key passed through
                    // unchanged.
                    put("last_sync_timestamp", key)
                }

                val requestBody = jsonBody.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()

                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/DescriptiveGradeLevelSycWorkerFromServerForTeacher.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // A non-2xx status does not throw here; the caller gets whatever body the server
                // sent.
                val response = client.newCall(request).execute()

                // A missing body yields "" rather than null, so callers always receive a String.
                val responseBody = response.body?.string() ?: ""

                Log.d(logKey, "teacher ID sent: "+teacherID)
                Log.d(logKey, "Response: $responseBody")
                Log.d(logKey, "Response: $request")

                responseBody
            } catch (e: Exception) {
                Log.e(logKey, "Error: ${e.message}")
                // Rethrowing after logging hands the original exception to the caller unchanged.
                throw e
            }
        }
    }
}
