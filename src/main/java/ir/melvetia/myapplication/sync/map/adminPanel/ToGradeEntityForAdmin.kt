package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.GradeEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Local time with Latin digits as "yyyy-MM-dd HH:mm:ss". It is the fallback for missing
 * created_at and updated_at.
 */
fun getCurrentDateTime(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    return sdf.format(Date())
}

fun JSONObject.toGradeEntityForAdmin(): GradeEntity {
    val currentDateTime = getCurrentDateTime()

    // Helper برای استخراج فیلدهای nullable
    fun JSONObject.optNullableInt(key: String): Int? = if (has(key) && !isNull(key)) optString(key, null)?.toIntOrNull() else null
    fun JSONObject.optNullableString(key: String): String? {
        // An absent key and a JSON null both return null before any text is read. A blank value is
        // also returned as null.
        if (!has(key) || isNull(key)) return null
        val value = optString(key, null)
        return if (value.isNullOrBlank()) null else value
    }
    // A missing or non-numeric grade_value becomes 0.0. The same number fills gradeType and, as a
    // Float, score.
    val gradeValue = optString("grade_value").toDoubleOrNull() ?: 0.0
    // id keeps the JSON "id" and is null when it is absent or not an integer. date falls back to
    // today in "yyyy-MM-dd".
    return GradeEntity(
        0,
        // فیلدهای عمومی با مقدار پیش‌فرض
        schoolId = optInt("school_id", 0),
        teacherId = optString("teacher_id", ""),
        date = optString("date", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())),

        // فیلدهای الزامی (non-null در Room Entity)
        studentId = optString("student_id", ""),
        null, // در JSON وجود ندارد
        gradeValue = gradeValue,
        classId = optInt("class_id", 0),
        sessionNumber = optString("session_id", ""),
        grade = gradeValue.toFloat(),

        // فیلد id: Int? (nullable)
        serverId = optNullableInt("id"),

        // فیلدهای مرتبط با همگام‌سازی
        isSynced = optString("is_synced", "0") == "1",
        createdAt = optString("created_at", currentDateTime),
        updatedAt = optString("updated_at", currentDateTime),
        deleted = optString("deleted", "0") == "1",
        serverUpdatedAt = optNullableString("server_updated_at"),
    version = optString("version", "1").toIntOrNull() ?: 1

    )
}
