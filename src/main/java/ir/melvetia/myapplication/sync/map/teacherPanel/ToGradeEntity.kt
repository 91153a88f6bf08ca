/*
 * Maps a server grade row into a GradeEntity with local id 0, parsing numbers leniently so that
 * text which is not numeric falls back to zero.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.GradeEntity
import org.json.JSONObject

fun JSONObject.toGradeEntity(): GradeEntity {
    // class_id feeds classId (0 when it does not parse) and serverClassId (null then); grade_value
    // is parsed twice, so "17.5" gives gradeValue 17.5 and grade 17.5f; is_synced is true only for
    // "true".
    return GradeEntity(
        id = 0,
        schoolId = optString("school_id")?.toIntOrNull() ?: 0,
        teacherId = optString("teacher_id") ?: "",
        date = optString("date")?: "",
        studentId = optString("student_id") ?: "",
        gradeNumber = optString("grade_number")?.toIntOrNull() ?: 0,
        gradeValue = optString("grade_value")?.toDoubleOrNull() ?: 0.0,
        classId = optString("class_id")?.toIntOrNull() ?: 0,
        sessionNumber = optString("session_id"),
        serverClassId = optString("class_id")?.toIntOrNull(),
        grade = optString("grade_value")?.toFloatOrNull()?: 0f,
        serverId = optString("id")?.toIntOrNull(),
        isSynced = optString("is_synced")?.toBoolean() ?: true,
        createdAt =optString("created_at"),
        updatedAt = optString("updated_at"), // از jsonObject بگیر
    )
}
