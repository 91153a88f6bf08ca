/*
 * Maps one user JSON object from the server to a Users row marked synced, using national_code as
 * both username and national code.
 */
package ir.melvetia.myapplication.sync.map

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.Users

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

fun JSONObject.toUsersEntity(): Users {
    val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // phone is the literal text "null", not a null value. email is null when the key is absent or
    // JSON null. serverId stays 0 when userId is missing, while remoteId becomes null. roleId is
    // always 5.
    return Users(
        id = 0,
        username = optString("national_code"),
        nationalCode = optString("national_code"),
        firstName = optString("firstName"),
        lastName = optString("lastName"),
        phone = "null", // Default value
        email = if (isNull("email")) null else optString("email"),
        roleId = 5, // Default value
        userType = optString("userCreatedAs"),
        createdAt = SessionEntity.getCurrentDateTimeString(),
        isSynced = true,
        serverId = optInt("userId"),
        deleted = optInt("deleted", 0) == 1,
        remoteId = optInt("userId").takeIf { it > 0 }
    )
}
