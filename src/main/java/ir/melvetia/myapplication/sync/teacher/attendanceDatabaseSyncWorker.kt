/*
 * Uploads locally recorded attendance changes and marks the accepted ones as synced. doWork reads
 * unsynced rows from the Room attendance DAO and turns each into a JSON object inside an
 * "attendances" array. It POSTs that array with the stored bearer token through OkHttp. When the
 * reply succeeds, each local_id and server_id pair it lists is written back through the DAO. A
 * missing token, an error status or any thrown exception returns Result.retry, leaving WorkManager
 * to schedule another run.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.utils.TokenManager

import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class attendanceDatabaseSyncWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Log.d("AttSync", "Starting attendance sync worker...")

        val dao = AppDatabase.getDatabase(applicationContext).attendanceRecordDao()
        val recordsToSync = dao.getUnsyncedAttendances()

        Log.d("AttSync", "Found ${recordsToSync.size} unsynced attendance records")

        // With nothing to send, the worker returns success before any token lookup or network
        // call.
        if (recordsToSync.isEmpty()) {
            Log.d("AttSync", "No attendance records to sync, finishing")
            return Result.success()
        }

        val changesArray = JSONArray()

        // build payload
        for (r in recordsToSync) {
            Log.v("AttSync", "Processing attendance record with local_id: ${r.id}")

            // updatedAt text already in "yyyy-MM-dd HH:mm:ss" form is sent as is. Other text is
            // parsed as Date.toString output (weekday, month, day, time, zone, year) and rewritten
            // in the device's default time zone. A null updatedAt becomes "", which fails to parse
            // and falls to the epoch fallback below, as does any other unparsable text.
            val mysqlFormattedDate = try {
                val originalDate = r.updatedAt?.toString() ?: ""
                if (!originalDate.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"))) {
                    val inputFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)
                    val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    outputFormat.format(inputFormat.parse(originalDate)!!)
                } else {
                    originalDate
                }
            } catch (e: Exception) {
                Log.e("AttSync", "Error parsing date for attendance ${r.id}: ${r.updatedAt}", e)
                "1970-01-01 00:00:00"
            }

            // A record whose JSON cannot be built is logged and left out of the batch, so the
            // payload may hold fewer entries than recordsToSync. Such a record is marked synced
            // only if the server echoes its local_id.
            try {
                val obj = JSONObject().apply {
                    put("local_id", r.id)
                    put("student_id", r.studentId)
                    put("session_number", r.sessionNumber)
                    put("status", r.status ?: "")
                    put("isJustified", r.isJustified)
                    put("description", r.description ?: "")
                    put("synced", r.synced)
                    put("created_at", r.createdAt ?: "")
                    put("updated_at", mysqlFormattedDate)
                    put("class_id", r.classId)
                    // The deleted flag goes out as 1 or 0, and isSynced is always sent as 0.
                    put("deleted", if (r.deleted) 1 else 0)
                    put("isSynced", 0)
                    put("version", r.version)
                }
                changesArray.put(obj)
                Log.v("AttSync", "Added attendance ${r.id} to sync batch")
            } catch (e: Exception) {
                Log.e("AttSync", "Error creating JSON for attendance ${r.id}", e)
            }
        }

        val root = JSONObject().apply {
            put("attendances", changesArray)
        }

        Log.d("AttSync", "Prepared JSON payload with ${changesArray.length()} records")

        // The token is read only after the payload is built. Without one, no request is made.
        val token = TokenManager.getToken(applicationContext)
        if (token == null) {
            Log.e("AttSync", "No auth token available, retrying")
            return Result.retry()
        }

        val requestBody = root.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        Log.d("AttSync", "Sending request to server...")
        Log.v("AttSync", "Request payload: ${root.toString(2)}")

        val request = Request.Builder()
            .url("${RetrofitClient.BASE_URL}sync/attendance_sync.php")
            .addHeader("Authorization", "Bearer $token")
            .post(requestBody)
            .build()

        return try {
            Log.d("AttSync", "Executing network request...")
            val client = OkHttpClient()
            val response = client.newCall(request).execute()
            val body = response.body?.string().orEmpty()

            Log.d("AttSync", "Received response: HTTP ${response.code}")
            Log.v("AttSync", "Response body: $body")

            // The body is parsed before the status is checked, so an empty or non-JSON body throws
            // and reaches the outer catch, which retries.
            val json = JSONObject(body)

            // Both the HTTP code and the body's "status" field must show success. A body without
            // an integer "status" throws and also ends in retry.
            if (!response.isSuccessful || json.getInt("status") != 200) {
                Log.e(
                    "AttSync",
                    "Server responded with error: ${if (json.has("message")) json.getString("message") else "No error message"}"
                )
                return Result.retry()
            }

            Log.d("AttSync", "Server responded with success status")

            // A successful reply without an "attendances" array still returns success with no rows
            // marked.
            if (json.has("attendances")) {
                val updates = json.getJSONArray("attendances")
                Log.d("AttSync", "Server processed ${updates.length()} records")

                for (i in 0 until updates.length()) {
                    val upd = updates.getJSONObject(i)
                    // A missing or non-integer local_id or server_id throws outside the inner try.
                    // The outer catch then retries, even though earlier entries in this loop were
                    // already marked.
                    val localId = upd.getInt("local_id")
                    val serverId = upd.getInt("server_id")

                    Log.v("AttSync", "Updating local record $localId with server_id $serverId")

                    // A DAO failure for one entry is only logged. The loop continues and the
                    // worker can still report success.
                    try {
                        dao.updateAttendanceSyncStatus(
                            isSynced = true,
                            serverId = serverId,
                            localId = localId
                        )
                        Log.d("AttSync", "Successfully updated sync status for record $localId")
                    } catch (e: Exception) {
                        Log.e("AttSync", "Failed to update sync status for record $localId", e)
                    }
                }
            }

            Result.success()
        } catch (e: Exception) {
            Log.e("AttSync", "Exception during sync", e)
            Result.retry()
        }
    }

    /**
     * Converts Date.toString-style text to "yyyy-MM-dd HH:mm:ss", using the default locale for
     * output. Null input and any parse exception both yield "".
     */
    private fun formatDate(dateString: String?): String {
        if (dateString == null) {
            Log.w("AttSync", "Null date string provided to formatDate")
            return ""
        }

        return try {
            val inputFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)
            val date = inputFormat.parse(dateString)
            date?.let {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(it)
            } ?: ""
        } catch (e: Exception) {
            Log.e("AttSync", "Error formatting date: $dateString", e)
            ""
        }
    }
}
