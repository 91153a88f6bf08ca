/*
 * Posts a school id as JSON with a bearer token to the teacher attendance endpoint and returns the
 * raw response text. Each call builds a new client, body and request, runs the blocking call on
 * the IO dispatcher, and logs then rethrows any exception.
 */
package ir.melvetia.myapplication.sync.attendance

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class AttendanceRecordsFetcher {
    /**
     * Request failures are not returned as text. Any exception is passed on to the calling worker,
     * whose catch retries.
     */
    suspend fun fetchAttendanceRecords(schoolId: Int, token: String): String {
        // execute() blocks its thread, so the whole request runs on the IO dispatcher rather than
        // the caller's.
        return withContext(Dispatchers.IO) {
            try {
                Log.d("AttendanceFetcher", "Fetching attendance records for school: $schoolId")

                val client = OkHttpClient()

                val jsonBody = JSONObject().apply {
                    // The body has a single field, so school id 7 is sent as {"school_id":7}.
                    put("school_id", schoolId)
                }

                val requestBody = jsonBody.toString().toRequestBody(
                    "application/json".toMediaType()
                )

// آدرس سرور

                Log.e("AttendanceFetcher", "Endpoint: ${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/attendanceRecordsForTeacher.php")

                val request = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/attendanceRecordsForTeacher.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                val response = client.newCall(request).execute()
                // A response with no body becomes an empty string, which is returned rather than
                // thrown.
                val responseBody = response.body?.string() ?: ""

                Log.e("AttendanceFetcher", "School ID sent: $schoolId")
                Log.d("AttendanceFetcher", "Response: $responseBody")
                responseBody
            } catch (e: Exception) {
                Log.e("AttendanceFetcher", "Error: ${e.message}")
                throw e
            }
        }
    }
}
