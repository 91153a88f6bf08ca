/*
 * Fetches descriptive-grade sync data for a teacher. A single suspend call builds a JSON body
 * holding the last sync timestamp and posts it with a bearer token to a fixed path under
 * RetrofitClient.BASE_URL. The work runs on the IO dispatcher, and the response text comes back
 * unparsed for the caller to process. No state survives between calls, so each call stands alone.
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

/**
 * Has no fields, and every call builds its own client and request.
 */
class discriptiveGradeFetcher {

    /**
     * Posts only the last sync timestamp and returns the raw response body. Request failures are
     * passed on as the exception to the calling worker, whose catch retries.
     */
    suspend fun usersFetcherForTeacher(key: String, teacherID: String, token: String, roleId: Int, logKey: String ): String {
        // The blocking execute() runs on the IO dispatcher, not the caller's thread, and the
        // lambda's last expression becomes the return value.
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                val jsonBody = JSONObject().apply {
                    put("last_sync_timestamp", key)
                }

                val requestBody = jsonBody.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()

                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/descriptiveGradeSycWorkerFromServerForTeacher.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // execute() returns for any HTTP status, error codes included, so only network or
                // I/O failures reach the catch.
                val response = client.newCall(request).execute()

                // string() reads the whole body into memory and closes it, and a null body becomes
                // an empty string.
                val responseBody = response.body?.string() ?: ""

                // teacherID appears only in this log line and is not part of the request body.
                Log.d(logKey, "teacher ID sent: "+teacherID)
                Log.d(logKey, "Response: $responseBody")
                Log.d(logKey, "Response: $request")

                responseBody
            } catch (e: Exception) {
                Log.e(logKey, "Error: ${e.message}")
                throw e
            }
        }
    }
}
