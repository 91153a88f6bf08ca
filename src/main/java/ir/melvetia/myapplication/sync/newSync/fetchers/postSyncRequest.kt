package ir.melvetia.myapplication.sync.newSync.fetchers

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The request every serverToPhone fetcher sends: a JSON body posted with the Bearer token. Returns
 * the raw body ("" when there is none); when the call throws, the exception is passed on through
 * the fetcher to the calling worker, whose catch retries.
 */
suspend fun postSyncRequest(url: String, body: JSONObject, token: String, logKey: String): String =
    withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url(url)
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .build()
            val response = OkHttpClient().newCall(request).execute().body?.string() ?: ""
            Log.d(logKey, "Request URL: ${request.url}")
            Log.d(logKey, "Request Body: $body")
            Log.d(logKey, "Response: $response")
            response
        } catch (e: Exception) {
            Log.e(logKey, "Error: ${e.message}", e)
            throw e
        }
    }
