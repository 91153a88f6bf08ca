/*
 * Acknowledges received class records to the server. sendSyncConfirmation posts the server ids
 * together with a local timestamp from currentTime, runs on the IO dispatcher and reports whether
 * the HTTP call succeeded.
 */
package ir.melvetia.myapplication.sync.classSync

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

/**
 * Any exception gives false instead of being thrown, so callers only see a Boolean, and a non-2xx
 * reply also yields false.
 */
suspend fun sendSyncConfirmation(serverIds: List<Int>, token: String): Boolean = withContext(
    Dispatchers.IO) {
    try {
        val client = OkHttpClient()
        val json = JSONObject().apply {
            put("ids", JSONArray(serverIds))
            put("updated_at", currentTime())
        }
        val body = json.toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url("${RetrofitClient.BASE_URL}sync/ack/ack_classes.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Content-Type", "application/json")
            .build()
        Log.d("SyncConfirm_ACK_REQUEST", "Sending: $json")
        val response = client.newCall(request).execute()
        val responseBody = response.body?.string() ?: ""
        Log.d("SyncConfirm_ACK_RESPONSE", "Response: $responseBody")

        response.isSuccessful
    } catch (e: Exception) {
        Log.e("SyncConfirm", "Error: ${e.message}")
        false
    }
}

fun currentTime(): String {
    // Formats the current moment in the device's default time zone as year-month-day
    // hour:minute:second in 24-hour time.
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
}
