/*
 * Turns one session record from the teacher-panel server JSON into a SessionEntity that is marked
 * as synced. When a key is absent, id becomes a random UUID, title gets a fixed placeholder,
 * weightFactor becomes 1.0 and the date fields take the current time.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType
import org.json.JSONObject
import java.util.UUID

fun JSONObject.toSessionEntityForTeacher(): SessionEntity {
    // تجزیه session_type رشته به Enum با fallback
    fun parseSessionType(str: String?): SessionType = when (str) {
        "CLASS_ACTIVITY" -> SessionType.EXAM
        "HOMEWORK" -> SessionType.HOMEWORK
        "QUIZ" -> SessionType.QUIZ
        else -> SessionType.OTHER
    }

    // Numbers are read as text and then parsed, so a non-numeric server_id or sessionID gives null
    // and class_id gives 0. deleted is true only for 1. Only CLASS_ACTIVITY yields EXAM, and any
    // missing or unknown session_type yields OTHER.
    return SessionEntity(
        id = optString("id", UUID.randomUUID().toString()),
        serverId = optString("server_id").toLongOrNull(),
        classId = optString("class_id").toIntOrNull() ?: 0,
        isSynced = true,  // فرض می‌کنیم که برگشتی از سرور همیشه sync شده
        deleted = optInt("deleted", 0) == 1,
        title = optString("title", "بدون عنوان"),
        sessionID = optString("sessionID").toIntOrNull(),
        sessionType = parseSessionType(optString("session_type")),
        description = if (isNull("description")) null else optString("description"),
        weightFactor = optString("weight_factor", "1.0").toFloatOrNull() ?: 1.0f,
        sessionDate = optString("session_date", SessionEntity.getCurrentDateTimeString()),
        createdAt = optString("created_at", SessionEntity.getCurrentDateTimeString()),
        updatedAt = optString("updated_at", SessionEntity.getCurrentDateTimeString()),
        serverUpdatedAt = if (isNull("server_updated_at")) null else optString("server_updated_at"),
        version = optInt("version", 0)
    )
}
