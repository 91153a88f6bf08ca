/*
 * Turns one server JSON object into a CommentEntity for a student, filling absent fields with
 * defaults. "id" becomes the serverId, and "is_synced" becomes a boolean.
 */
package ir.melvetia.myapplication.sync.map.student

import ir.melvetia.myapplication.data.entity.CommentEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

fun JSONObject.toCommentEntityForStudents(): CommentEntity {
    // Same fallbacks as attendance: a date-only value for created_at and a date-time for
    // updated_at.
    val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // deleted is always false, whatever the payload says. A missing student_id becomes 0L, and
    // is_synced is true only for 1 or "1".
    return CommentEntity(
        0,
        studentId = this.optLong("student_id", 0L),
        type = this.optString("type", ""),
        description = this.optString("description", ""),
        createdAt = this.optString("created_at", currentDate),
        updatedAt = this.optString("updated_at", currentTime),
        teacherId = this.optString("teacher_id", ""),
        classId = this.optInt("class_id"),
        serverId = if (!this.isNull("id")) this.optInt("id") else null,
        version = this.optInt("version", 1),
        isSynced = this.optString("is_synced") == "1",
        deleted = false
    )
}
