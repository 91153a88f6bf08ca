/*
 * Maps an admin-panel teacher–school JSON object to a TeacherSchoolEntity, keeping the payload's
 * sync flag, version, server update time and a nullable deleted flag. Its file-private helpers
 * treat missing, JSON null and blank values as absent.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity
import org.json.JSONObject

fun JSONObject.toTeacherSchoolEntityForAdmin(): TeacherSchoolEntity {
    val now = getCurrentDateTimeString()

    return TeacherSchoolEntity(

        teacherId = this.optString("teacher_id", ""),
        schoolId = this.optInt("school_id", 0),

        updatedAt = this.optNullableString("updated_at") ?: now,
        createdAt = this.optNullableString("created_at") ?: now,

        serverUpdatedAt = this.optNullableString("server_updated_at"),
        deleted = this.optNullableBooleanFromString("deleted"),

        isSynced = this.optString("is_synced", "0") == "1",

        serverId = this.optNullableInt("id"),
        version = this.optString("version", "1").toIntOrNull() ?: 1,
    )
}

private fun JSONObject.optNullableInt(key: String): Int? {
    return if (this.has(key) && !this.isNull(key)) {
        this.optString(key, null)?.toIntOrNull()
    } else null
}

private fun JSONObject.optNullableString(key: String): String? {
    return if (this.has(key) && !this.isNull(key)) {
        this.optString(key, null)?.takeIf { it.isNotBlank() }
    } else null
}

private fun JSONObject.optNullableBooleanFromString(key: String): Boolean? {
    // Only the exact texts "1" and "0" map to a value. "true", "false" or any other text gives
    // null, as do a missing key and a JSON null.
    if (!this.has(key) || this.isNull(key)) return null
    return when (this.optString(key, null)) {
        "1" -> true
        "0" -> false
        else -> null
    }
}
