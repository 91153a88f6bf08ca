/*
 * Builds a Users row from the same prefixed record, treated as already synced and carrying no
 * password.
 */
package ir.melvetia.myapplication.sync.map.student

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.Users
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun JSONObject.toUsersEntity2(): Users {
    val localNow = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        .format(Date())

    // Timestamps come from SessionEntity.getCurrentDateTimeString() rather than the JSON; user_id
    // fills remoteId and serverId only when positive, ifBlank also nulls whitespace-only emails,
    // and roleId is 0 when absent.
    return Users(
        id       = 0,
        username = optString("user_username"),
        firstName = optString("user_name"),
        lastName = optString("user_last_name"),
        password = "", // پسورد خالی ذخیره می‌شود
        email    = optString("user_email").ifBlank { null }, // اگر رشته خالی باشه null
        roleId   = optInt("user_role_id"),
        createdAt = SessionEntity.getCurrentDateTimeString(),
        updatedAt = SessionEntity.getCurrentDateTimeString(),
        isSynced  = true,


        remoteId = optInt("user_id").takeIf { it > 0 },
        deleted   = optInt("user_deleted") == 1,
        serverId  = optInt("user_id").takeIf { it > 0 },
    )
}
