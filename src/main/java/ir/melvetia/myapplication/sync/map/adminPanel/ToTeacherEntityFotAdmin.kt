/*
 * Converts an admin-panel teacher JSON object into a Teacher, taking the sync state, deletion
 * flag, version and server update time from the payload. Its file-private helpers turn missing,
 * null or blank values into null.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.Teacher
import org.json.JSONObject

fun JSONObject.toTeacherEntityFotAdmin(
): Teacher {
    val now = getCurrentDateTimeString()


    // Flags are true only when their text is exactly "1", so a JSON boolean true reads as false. A
    // non-numeric version falls back to 1, and personalId defaults to an empty string.
    return Teacher(
        firstName = this.optString("first_name", ""),
        lastName = this.optString("last_name", ""),
        specialty = this.optNullableString("specialty"),
        phone = this.optNullableString("phone"),
        personalId = this.optString("personal_id", ""),
        username = this.optString("username", ""),


        createdAt = this.optString("created_at", now),
        updatedAt = this.optString("updated_at", now),
        serverUpdatedAt = this.optNullableString("server_updated_at"),

        isSynced = this.optString("isSynced", "0") == "1",
        deleted = this.optString("deleted", "0") == "1",

        serverId = this.optNullableInt("id"),

        version = this.optString("version", "1").toIntOrNull() ?: 1,
    )

}

/**
 * Parses the value's text to Int, so "7" gives 7, while "7.0" or a missing key gives null.
 */
private fun JSONObject.optNullableInt(key: String): Int? {
    return if (this.has(key) && !this.isNull(key)) this.optString(key, null)?.toIntOrNull() else null
}

private fun JSONObject.optNullableString(key: String): String? {
    return if (this.isNull(key)) null else this.optString(key, null)?.takeIf { it.isNotBlank() }
}
