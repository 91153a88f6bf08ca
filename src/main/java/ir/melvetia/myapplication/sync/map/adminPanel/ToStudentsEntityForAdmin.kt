/*
 * Converts an admin-panel student JSON object into a Student. Optional fields go through
 * file-private helpers that turn a missing, JSON null or unparsable value into null. Required text
 * and ids default to empty strings or 0, and missing timestamps use the current time from
 * getCurrentDateTimeString, which the session mapper shares.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.Student
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Formats with Latin digits in the device's time zone.
 */
fun getCurrentDateTimeString(): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    return format.format(Date())
}
/**
 * Both timestamps share one now value, so a record missing both gets equal times. The is_synced
 * and deleted flags are true only when their text is exactly "1". A version like "v2" fails
 * toIntOrNull and becomes 1.
 */
fun JSONObject.toStudentsEntityForAdmin(): Student {
    val now = getCurrentDateTimeString()

    return Student(
        nationalCode = this.optString("national_code", ""),
        schoolId = this.optInt("school_id", 0),

        serverClassId = this.optNullableInt("server_class_id"),
        classId = this.optNullableInt("class_id"),

        fatherName = this.optString("father_name", ""),
        mobile = this.optNullableString("mobile"),
        birthDate = this.optNullableString("birth_date"),
        gender = this.optNullableInt("gender"),

        createdAt = this.optString("created_at", now),
        updatedAt = this.optString("updated_at", now),

        className = this.optNullableString("class_name"),
        address = this.optNullableString("address"),
        gradeId = this.optNullableInt("grade_id"),

        isSynced = this.optString("is_synced", "0") == "1",

        serverId = this.optNullableInt("remote_id"),

        deleted = this.optString("deleted", "0") == "1",

        id = this.optNullableInt("id") ?: 0,

        version = this.optString("version", "1").toIntOrNull() ?: 1
    )
}

/**
 * Reads the value as text and then parses it, so "12" and 12 both give 12. Text such as "12a" or
 * 12.5 gives null, as does a missing key or a JSON null.
 */
private fun JSONObject.optNullableInt(key: String): Int? {
    return if (this.has(key) && !this.isNull(key)) this.optString(key, null)?.toIntOrNull() else null
}

/**
 * isNull is checked first, so a missing key or a JSON null gives null, and blank text such as "  "
 * also becomes null.
 */
private fun JSONObject.optNullableString(key: String): String? {
    return if (this.isNull(key)) null else this.optString(key, null)?.takeIf { it.isNotBlank() }
}
