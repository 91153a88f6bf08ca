/*
 * Maps a server grade row into a GradeEntity for the teacher panel, using typed opt getters with
 * defaults and taking today's clock as the fallback for missing dates.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.GradeEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

fun JSONObject.toGradeEntityForTeacher(): GradeEntity {
    // Locale.US keeps the digits ASCII. date and created_at fall back to the day alone, while
    // updated_at also carries the time.
    val formatOnly = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    val formatOnlyDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    // gradeNumber is always null. serverClassId and serverId are null only when the key is absent,
    // and a value that is present but not numeric becomes 0. isSynced is true only for "1", a
    // blank server_updated_at is stored as null, and version defaults to 1.
    return GradeEntity(
        id = 0,
        schoolId = optInt("school_id", 0),
        teacherId = optString("teacher_id", ""),
        date = optString("date", formatOnly), // از کلید 'date'
        studentId = optString("student_id", ""),
        gradeNumber = null,
        gradeValue = optDouble("grade_value", 0.0),
        classId = optInt("class_id", 0),
        sessionNumber = optString("session_id", ""),
        grade = optDouble("grade_value", 0.0).toFloat(),
        serverClassId = if (has("class_id")) optInt("class_id") else null,
        serverId = if (has("id")) optInt("id") else null,
        isSynced = optString("is_synced", "0") == "1", // تبدیل "0" و "1" به Boolean
        createdAt = optString("created_at", formatOnly),
        updatedAt = optString("updated_at", formatOnlyDateTime), // از API برمی‌گردد
        serverUpdatedAt = if (has("server_updated_at") && optString("server_updated_at").isNotBlank())
            optString("server_updated_at")
        else null, // اگر سمت Android نداری null نگه می‌داریم
        version = optInt("version", 1) // نسخه اولیه
    )
}
