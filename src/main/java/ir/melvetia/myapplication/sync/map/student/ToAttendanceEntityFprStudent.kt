/*
 * Turns one server JSON object into an AttendanceRecord for a student, using fixed defaults for
 * absent fields. Timestamps fall back to the device's current time, and "id" becomes the serverId.
 */
package ir.melvetia.myapplication.sync.map.student

import ir.melvetia.myapplication.data.entity.AttendanceRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

fun JSONObject.toAttendanceRecordEntityForStudents(): AttendanceRecord {
    // A missing "created_at" falls back to a date only, such as 2024-01-05. A missing "updated_at"
    // gets a full date and time. Both are formatted in the device's default locale.
    val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // "deleted" is true for 1 or "1". serverId is null only when "id" is absent or JSON null, and
    // a non-numeric id becomes 0.
    return AttendanceRecord(
        0,
        studentId = this.optString("student_id",""),
        sessionNumber = this.optInt("session_number"),
        status = this.optString("status", "present"),
        isJustified = this.optInt("is_justified", 0),
        description = this.optString("description", ""),
        createdAt = this.optString("created_at", currentDate),
        updatedAt = this.optString("updated_at", currentTime),
        serverUpdatedAt = if (this.isNull("server_updated_at")) null else this.optString("server_updated_at"),
        classId = this.optInt("class_id"),
        deleted = this.optString("deleted") == "1",
        synced = this.optInt("synced"),
        serverId = if (!this.isNull("id")) this.optInt("id") else null,
        version = this.optInt("version", 1)
    )
}
