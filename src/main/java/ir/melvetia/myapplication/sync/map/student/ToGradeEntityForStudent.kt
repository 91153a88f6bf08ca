/*
 * Turns one server JSON object into a local GradeEntity for the student-side sync, filling absent
 * keys with defaults instead of failing. Every row starts with id 0, gradeNumber null and deleted
 * false.
 */
package ir.melvetia.myapplication.sync.map.student

import ir.melvetia.myapplication.data.entity.GradeEntity
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds a grade row from a server object. serverId and serverUpdatedAt become null when their
 * keys are absent, while version falls back to 0. session_id fills sessionNumber.
 */
fun JSONObject.toGradeEntityForStudent(): GradeEntity {
    // Both timestamps use the device's default locale: todayDate backs the date and createdAt
    // fallbacks, and currentLocalDateTime backs updatedAt.
    val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    val currentLocalDateTime  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // grade_value is read twice, as gradeValue and as a Float grade, so both are 0.0 when absent;
    // isSynced is true only when is_synced reads as integer 1.
    return GradeEntity(
        id = 0,
        schoolId = optInt("school_id", 0),
        teacherId = optString("teacher_id", ""),
        date = optString("date", todayDate),
        studentId = optString("student_id", ""),
        gradeNumber = null,
        gradeValue = optDouble("grade_value", 0.0),
        classId = optInt("class_id", 0),
        sessionNumber = optString("session_id", ""),
        grade = optDouble("grade_value", 0.0).toFloat(),
        serverId = optInt("id").let { if (has("id")) it else null },
        isSynced = optInt("is_synced", 0) == 1,
        createdAt = optString("created_at", todayDate),
        updatedAt = optString("updated_at", currentLocalDateTime),
        deleted = false,
        serverUpdatedAt = optString("server_updated_at").let { if (has("server_updated_at") && it.isNotBlank()) it else null },
        version = optInt("version")
    )
}
