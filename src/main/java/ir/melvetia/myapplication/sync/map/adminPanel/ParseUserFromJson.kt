/*
 * Turns one user object from the server's JSON into a Users entity with local id 0, marked as
 * synced. Missing or unreadable fields get fixed defaults rather than failing.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.Users
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

// توابع کمکی برای تبدیل JSON به انتیتی‌ها
fun JSONObject.parseUserFromJson(): Users {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val currentDateTime = dateFormat.format(Date())

    // The user counts as deleted only when "deleted" reads as 1, and absence gives 0, so not
    // deleted.
    val isDeleted = optInt("deleted", 0) == 1
    // A missing or non-numeric role_id gives role 5, so "abc" also maps to 5. The email is null
    // when the key is absent or JSON null. The server id is null when "id" is absent, because that
    // yields an empty string that does not parse.
    return Users(
        0,
        username = optString("username", ""),
        firstName = optString("name", ""),
        lastName = optString("last_name", ""),
        "null", // مقدار ثابت
        email = if (isNull("email")) null else optString("email"),
        roleId = optString("role_id", "5").toIntOrNull()
            ?: 5, // String to Int
        createdAt = optString("created_at", SessionEntity.getCurrentDateTimeString()),
        updatedAt = optString("updated_at", SessionEntity.getCurrentDateTimeString()),
        isSynced = true,
        serverId = optString("id")?.toIntOrNull(), // پیش‌فرض NULL
        deleted = isDeleted,

        )
}
