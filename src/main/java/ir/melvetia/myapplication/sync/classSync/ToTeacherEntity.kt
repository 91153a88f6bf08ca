/*
 * Maps a server JSON teacher record onto a Teacher entity that is marked as already synced.
 */
package ir.melvetia.myapplication.sync.classSync

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.Teacher

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun JSONObject.toTeacherEntity(): Teacher {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val currentTime = sdf.format(Date())

    // first_name, last_name, specialty and phone must be present or getString throws. serverId
    // stays null unless id is positive, since optInt returns 0 for a missing key.
    return Teacher(
        id = 0,
        firstName = getString("first_name"),
        lastName = getString("last_name"),
        specialty = getString("specialty"),
        phone = getString("phone"),
        username = optString("personal_id", ""),
        personalId = optString("personal_id", ""),
        createdAt = SessionEntity.getCurrentDateTimeString(),
        serverId = if (optInt("id") > 0) optInt("id") else null,
        isSynced = true,
        deleted = optInt("deleted", 0) == 1
    )
}
