/*
 * Maps one attendance object from the server to an AttendanceRecord with local id 0. It keeps the
 * JSON's sync flag and server id, and fills missing fields with defaults such as status "absent".
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.AttendanceRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

fun JSONObject.toAttendanceRecordForAdmin(): AttendanceRecord {
    // A missing created_at falls back to the date only, while updated_at falls back to a full
    // timestamp.
    val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    val currentDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // server_updated_at stays null unless present and non-blank. deleted is true only for "1".
    // serverId is null only when "id" is absent, and a present but non-numeric id gives 0.
    return AttendanceRecord(
        0,
        studentId = optString("student_id", ""),
        sessionNumber = optInt("session_number", 0),
        status = optString("status", "absent"),
        isJustified = optInt("is_justified", 0),
        description = optString("description", ""),
        createdAt = optString("created_at", currentDate),
        updatedAt = optString("updated_at", currentDateTime),
        serverUpdatedAt = if (has("server_updated_at") && optString("server_updated_at", "").isNotBlank()) {
            optString("server_updated_at")
        } else {
            null
        },
        classId = optInt("class_id", 0),
        deleted = optString("deleted").equals("1"),
        synced = optInt("synced", 0),
        serverId = if (has("id")) optInt("id") else null, //✅
    )
}
