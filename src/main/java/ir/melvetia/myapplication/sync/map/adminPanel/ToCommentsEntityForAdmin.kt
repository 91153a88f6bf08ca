/*
 * Maps a server comment object to a CommentEntity with local id 0. Unlike toCommentEntityAdmin, it
 * takes is_synced, deleted and version from the JSON and leaves serverClassId null.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.CommentEntity
import org.json.JSONObject

fun JSONObject.toCommentsEntityForAdmin(): CommentEntity {
    // One timestamp serves both created_at and updated_at, so when both keys are missing they
    // match.
    val currentDateTime = getCurrentDateTimeString()

    // Helper برای استخراج فیلدهای nullable
    fun JSONObject.optNullableInt(key: String): Int? = if (has(key) && !isNull(key)) optString(key, null)?.toIntOrNull() else null
    fun JSONObject.optNullableLong(key: String): Long? = if (has(key) && !isNull(key)) optString(key, null)?.toLongOrNull() else null
    fun JSONObject.optNullableString(key: String): String? {
        val value = optString(key, null)
        return if (value.isNullOrBlank()) null else value
    }

    // teacher_id goes through Long and back to text, so "007" becomes "7" and a non-numeric value
    // becomes "0". Flags are true only for "1". A missing or non-numeric version gives 1. serverId
    // is null when "id" is absent, JSON null or not an integer.
    return CommentEntity(
        0,
        studentId = optString("student_id").toLongOrNull() ?: 0L,
        teacherId = (optString("teacher_id").toLongOrNull() ?: 0L).toString(),
        classId = optInt("class_id", 0),
        serverClassId = null,
        // فیلدهای الزامی (non-null در Room Entity)
        type = optString("type", "unknown"),
        description = optString("description", ""),
        createdAt = optString("created_at", currentDateTime),
        updatedAt = optString("updated_at", currentDateTime),

        // server_id: Int? (nullable)
        isSynced = optString("is_synced", "0") == "1",
        deleted = optString("deleted", "0") == "1",

        serverId = optNullableInt("id")

        ,
        version = optString("version", "1").toIntOrNull() ?: 1
    )
}
