/*
 * Converts an admin-panel teacher JSON object into a Teacher that is always flagged as synced,
 * with text fields defaulting to empty strings and timestamps to the current time.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.Teacher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

fun JSONObject.toTeacherEntityForAdmin(): Teacher {
    // A missing "created_at" or "updated_at" falls back to the time computed here.
    val defaultTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    return Teacher(
        firstName = this.optString("first_name", ""),
        lastName = this.optString("last_name", ""),
        specialty = if (this.isNull("specialty")) null else this.optString("specialty"),
        phone = if (this.isNull("phone")) null else this.optString("phone"),
        personalId = this.optString("personal_id", "0"),
        username = this.optString("username", ""),
        createdAt = this.optString("created_at", defaultTime),
        updatedAt = this.optString("updated_at", defaultTime),
        isSynced = true,
        deleted = this.optInt("deleted", 0) == 1,
        serverId = this.optString("id", null)?.toIntOrNull(),
    )
}
