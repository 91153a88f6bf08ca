/*
 * Maps one server comment row into a new CommentEntity whose local id is 0 and whose server id
 * goes to serverId.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.CommentEntity
import org.json.JSONObject

fun JSONObject.toCommentsEntity(): CommentEntity {
    // class_id fills classId, which is 0 when it is not numeric, and serverClassId, which is null
    // then; is_synced is true only for the text "true".
    return CommentEntity(
        id=0,
        studentId =optString("student_id").toLong(),
        type = optString("type"),
        description= optString("description"),
         createdAt=optString("created_at"),
         updatedAt=optString("updated_at"),
        teacherId = optString("teacher_id"),
        classId = optString("class_id").toIntOrNull()?:0,
        serverClassId = optString("class_id").toIntOrNull(),
        isSynced = optString("is_synced")?.toBoolean() ?: true,
        serverId =optString("id").toIntOrNull(),
    )
}
