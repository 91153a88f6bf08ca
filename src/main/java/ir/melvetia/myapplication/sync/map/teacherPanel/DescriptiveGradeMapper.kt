/*
 * Converts one descriptive-grade JSON object from the server into a DescriptiveGradeEntity that is
 * already marked as synced, keeping the server's id as serverId.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.DescriptiveGradeEntity
import org.json.JSONObject

fun JSONObject.toDescriptiveGradeEntity(): DescriptiveGradeEntity {
    return DescriptiveGradeEntity(
        studentId = getString("student_id"),
        classId = getInt("class_id"),
        sessionId = if (isNull("session_id")) null else optString("session_id"),
        teacherId = getString("teacher_id"),
        gradeLevelId = getInt("grade_level_id"),
        teacherComment = if (isNull("teacher_comment")) null else optString("teacher_comment"),
        subjectId = optInt("subject_id").takeIf { has("subject_id") },
        serverId = getInt("id"),
        isSynced = true,
        version = getInt("version"),
        deleted = getString("deleted") == "1",
        createdAt = getString("created_at"),
        updatedAt = getString("updated_at")
    )
}
