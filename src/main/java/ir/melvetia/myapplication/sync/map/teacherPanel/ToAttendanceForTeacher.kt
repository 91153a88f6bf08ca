/*
 * Builds an AttendanceRecord from one teacher-side attendance object using only lenient opt
 * getters, so missing or malformed fields fall back to defaults instead of throwing. The record
 * gets local id 0 and synced 1.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.AttendanceRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.toIntOrNull
import org.json.JSONObject

fun JSONObject.toAttendanceForTeacher(): AttendanceRecord {
    // The current local time, formatted as yyyy-MM-dd HH:mm:ss, fills createdAt, recordedAt and
    // updatedAt when the object lacks those keys.
    val currentDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // Integer fields are read as text and then converted, so "12" and 12 both give 12, while a
    // missing or non-numeric value gives 0 for sessionNumber and classId. A serverId of 0 or below
    // becomes null.
    return AttendanceRecord(
        id = 0,
        studentId = optString("student_id", ""),
        sessionNumber = optString("session_number").toIntOrNull() ?: 0,
        status = optString("status", "unknown"),
        isJustified = optInt("is_justified", 0),
        description = if (isNull("description")) null else optString("description"),
        createdAt = optString("created_at", currentDateTime),
        recordedAt = optString("created_at", currentDateTime), // the mark's own day, not the sync's
        updatedAt = optString("updated_at", currentDateTime),
        serverUpdatedAt = if (isNull("updated_at")) null else optString("updated_at"),
        classId = optString("class_id").toIntOrNull() ?: 0,
        deleted = optInt("deleted", 0) == 1,
        synced = 1, // چون از سرور آمده
        serverId = optString("id").toIntOrNull()?.takeIf { it > 0 },
        version = optInt("version", 1)
    )
}
