package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.CommentEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Current device time in the default locale, shaped "yyyy-MM-dd HH:mm:ss".
 */
fun getCurrentDateTime(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    return sdf.format(Date())
}

/**
 * Tolerant variant that never throws on numbers. A missing student_id gives 0, and a missing or
 * non-numeric version gives 1. Rows are always marked synced.
 */
fun JSONObject.ToCommentsEntityForteacher(): CommentEntity {
    // serverClassId comes from server_class_id here, not from class_id.
    return CommentEntity(
        id = 0,
        studentId = optString("student_id").toLongOrNull() ?: 0L,
        type = optString("type", ""),
        description = optString("description", ""),
        createdAt = optString("created_at", getCurrentDateTime()),
        updatedAt = optString("updated_at", getCurrentDateTime()),
        teacherId = optString("teacher_id"),
        classId = optString("class_id").toIntOrNull() ?: 0,
        serverClassId = optString("server_class_id").toIntOrNull(),
        isSynced = true,
        serverId = optString("id").toIntOrNull(),
        version = optString("version", "1").toIntOrNull() ?: 1
    )
}
