/*
 * Maps a server school object to a SchoolEntity with id 0 for the local key, keeping the server's
 * id in serverId. Optional fields become null when absent, JSON null, blank or non-numeric.
 * Timestamps fall back to the current local time.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.SchoolEntity
import org.json.JSONObject

fun JSONObject.toSchoolEntityForAdmin(): SchoolEntity {
    // Sharing one timestamp keeps the created_at and updated_at fallbacks identical.
    val currentDateTime = getCurrentDateTime()

    // Helper برای استخراج فیلدهای nullable
    fun JSONObject.optNullableInt(key: String): Int? = if (has(key) && !isNull(key)) optString(key, null)?.toIntOrNull() else null
    fun JSONObject.optNullableString(key: String): String? {
        // Checking for JSON null first means a null field yields null instead of the text "null".
        if (!has(key) || isNull(key)) return null
        val value = optString(key, null)
        // Whitespace-only values such as "  " are stored as null.
        return if (value.isNullOrBlank()) null else value
    }

    // A missing name gets a fixed placeholder. A school_code or capacity like "12a" becomes null,
    // and deleted and is_synced are true only for "1".
    return SchoolEntity(
        // فیلدهای الزامی (non-null در Room Entity)
        name = optString("name", "نامشخص"),

        // فیلدهای nullable
        schoolCode = optNullableInt("school_code"),
        region = optNullableString("region"),
        address = optNullableString("address"),
        phone = optNullableString("phone"),
        capacity = optNullableInt("capacity"),

        // فیلد id: Int (Auto-Generate)
         id = 0, // مقدار پیش‌فرض برای Auto-Generate

        // فیلدهای مرتبط با همگام‌سازی
        deleted = optString("deleted", "0") == "1",
        updatedAt = optString("updated_at", currentDateTime),
        createdAt = optString("created_at", currentDateTime),
        isSynced = optString("is_synced", "0") == "1",
        serverId = optNullableInt("id"),
        version = optString("version", "1").toIntOrNull() ?: 1

        )
}
