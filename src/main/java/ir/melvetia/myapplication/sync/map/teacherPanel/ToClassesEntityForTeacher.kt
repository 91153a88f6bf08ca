/*
 * Converts one server class row into a ClassEntity for the teacher panel, filling updatedAt with
 * the current local time when the row has none.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.ClassEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Builds a ClassEntity from a server class row. A missing id gives 0, so Room assigns one.
 */
fun JSONObject.ToClassesEntityForTeacher(): ClassEntity {
    // Formatted once per call, so the fallback timestamp is the moment of mapping, in the default
    // locale.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val updated = dateFormat.format(Date())
    // Fallbacks such as "0" or "-1" apply only to absent keys; present values must parse as
    // integers, and an absent version becomes -1.
    return ClassEntity(
        schoolId = optString("school_id", "0").toInt(),
        name = optString("name", "").trim(),
        paie =optString("paie", "0").toInt(),
        capacity = optString("capacity").toIntOrNull(),
        teacherId = optString("teacher_id").toIntOrNull(),
        gradeId =optString("grade_id", "0").toInt(),
        gradeName =optString("grade_name", "").trim(),
        deleted =     optString("deleted", "0") == "1",
        updatedAt = optString("updated_at", updated),
        isSynced = optString("is_synced", "0") == "1",
        id=if (isNull("id")){0}else{optString("id").toIntOrNull() ?: 0},
        version= optString("version", "-1").toInt(),
    )
}
