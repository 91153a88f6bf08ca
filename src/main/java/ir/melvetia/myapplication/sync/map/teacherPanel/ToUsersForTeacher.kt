/*
 * Maps one user JSON record from the teacher panel to a synced local Users row with id 0 and an
 * empty password, copying the server id into both remoteId and serverId.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.Users
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun JSONObject.toUsersForTeacher(): Users {
    val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // name fills firstName, and last_name is trimmed. When id is absent, remoteId and serverId are
    // both null, and a non-numeric id gives 0 through optInt. Timestamps take the current time
    // only when their key is absent.
    return Users(
        id = 0,
        username = optString("username", ""),
        firstName = optString("name", ""),
        lastName = optString("last_name", "").trim(),
        password = "", // پسورد خالی ذخیره می‌شود
        email = if (isNull("email")) null else optString("email"),
        roleId = optInt("role_id", 0),
        createdAt = optString("created_at", now),
        updatedAt = optString("updated_at", now),
        isSynced = true,
        remoteId = if (has("id")) optInt("id") else null,
        deleted = optInt("deleted", 0) == 1,
        serverId = if (has("id")) optInt("id") else null,
        version = optInt("version", 1) // مقدار پیش‌فرض 1
    )
}
