/*
 * Maps a server comment object to a CommentEntity with local id 0, always marked as synced.
 * Missing numeric ids fall back to 0.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.entity.GradeEntity
import org.json.JSONObject

fun JSONObject.toCommentEntityAdmin(): CommentEntity {
    // A non-numeric student_id or class_id, such as "12a", becomes 0. teacherId stays text.
    // serverClassId and serverId are null when their keys are absent.
    return CommentEntity(
        0,
        studentId = optString("student_id", "0").toLongOrNull() ?: 0L,
        type = optString("type", ""),
        description = optString("description", ""),
        createdAt = optString("created_at", GradeEntity.getCurrentDateTime()),
        teacherId = optString("teacher_id", "0"),
        classId = optString("class_id", "0").toIntOrNull() ?: 0,
        serverClassId = optString("server_class_id")?.toIntOrNull(),

        updatedAt = optString("updated_at", GradeEntity.getCurrentDateTime()),
        serverId = optString("id")?.toIntOrNull(),
        isSynced = true
    )
}
