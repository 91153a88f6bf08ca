/*
 * Imports a server batch of attendance records into the local database on the IO dispatcher, then
 * confirms the newly stored records back to the server. processAttendanceRecords checks the
 * success flag and maps each array element with toAttendanceRecordEntity. It inserts only records
 * whose server id is not yet stored locally, and collects those ids for sendSyncConfirmation. A
 * bad element is counted and skipped. Any other failure is logged and nothing is rethrown.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun processAttendanceRecords(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            val root = JSONObject(jsonResponse)
            // getBoolean throws if "success" is missing, which lands in the outer catch and skips
            // the whole batch.
            val isSuccess = root.getBoolean("success")

            if (!isSuccess) {
                Log.e("AttendanceProcessor", "Server response indicates failure")
                return@withContext
            }

            val dataArray = root.getJSONArray("data")
            val dao = AppDatabase.getDatabase(context).attendanceRecordDao()

            var successCount = 0
            var updatedCount = 0
            var skippedCount = 0
            var errorCount = 0

            // لیست برای ذخیره Local IDs که باید به سرور اطلاع داده شوند
            val localIds = mutableListOf<Int>()

            val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                .format(java.util.Date())

            for (i in 0 until dataArray.length()) {
                try {
                    val obj = dataArray.getJSONObject(i)
                    val record = obj.toAttendanceRecordEntity()

                    // toAttendanceRecordEntity turns a missing id or an id of 0 into null, so such
                    // elements are counted as errors.
                    if (record.serverId == null) {
                        errorCount++
                        Log.e("AttendanceProcessor", "ServerId is null for an attendance record")
                        continue
                    }

                    val existing = dao.getAttendanceRecordByServerId(record.serverId!!)

                    // Records already present by server id are left untouched and are not included
                    // in the confirmation.
                    if (existing == null) {
                        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            .format(Date())
                        // The copy stamps the insert time and sets synced to 1, overriding any
                        // synced value from the JSON.
                        val recordToSave = record.copy(
                            updatedAt = currentTime,
                            synced = 1
                        )

                        dao.insertOrUpdate(recordToSave)

                        // اضافه کردن Server ID برای event گرفتن
                        localIds.add(record.serverId!!)

                        successCount++
                        Log.d("AttendanceProcessor",
                            "Saved record for student ${recordToSave.studentId} (Local ID: ${recordToSave.id})")
                    }

                } catch (e: Exception) {
                    // One failing element only raises errorCount, and the loop continues with the
                    // next index.
                    errorCount++
                    Log.e("AttendanceProcessor", "Error processing record at index $i: ${e.message}")
                }
            }

            Log.i("AttendanceProcessor",
                "Process completed. Success: $successCount, Updated: $updatedCount, Skipped: $skippedCount, Errors: $errorCount")

            // ارسال event برای گرفتن داده‌های ارسالی
            if (localIds.isNotEmpty()) {
                // With no stored token, the confirmation is sent with an empty string.
                val token = TokenManager.getToken(context) ?: ""
                val res = sendSyncConfirmation(localIds, token)
                Log.i("AttendanceProcessor", "Sync confirm result: $res")
            }

        } catch (e: Exception) {
            Log.e("AttendanceProcessor", "Error processing attendance records: ${e.message}")
        }
    }
}

// توابع کمکی برای mapping
fun JSONObject.toAttendanceRecordEntity(): AttendanceRecord {
    // updatedAt always takes the device's current time rather than a JSON value. deleted is true
    // for a JSON true or the integer 1. An id of 0 or a missing id gives serverId null, e.g.
    // {"id":0} maps to serverId null.
    return AttendanceRecord(
        studentId = getString("student_id"),
        sessionNumber = getInt("session_number"),
        status = getString("status"),
        isJustified = optInt("is_justified", 0), // پیش‌فرض 0
        description = if (isNull("description")) null else optString("description"),
        createdAt = getString("created_at"),
        updatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
        classId = getInt("class_id"),
        deleted = optBoolean("deleted", false) || optInt("deleted", 0) == 1, // پیش‌فرض false
        synced = optInt("synced", 0), // پیش‌فرض 0
        serverId = optInt("id", 0).takeIf { it != 0 }
    )
}
