package ir.melvetia.myapplication.sync.map.parents

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.Users
import org.json.JSONObject

fun JSONObject.toUsersEntity3(): Users {


    // The server "id" fills two slots, null when it is zero or absent; no password is stored (the
    // server serves none) and the record is always marked synced.
    return Users(
        0,
        this.optString("username"),
        this.optString("name"),
        this.optString("last_name"),
        "",
        (if (this.isNull("email")) null else this.optString("email"))?.takeIf { it.isNotBlank() },
        this.optInt("role_id"),
        SessionEntity.getCurrentDateTimeString(),
        SessionEntity.getCurrentDateTimeString(),
        true,
        this.optInt("id").takeIf { it > 0 },
        this.optInt("deleted") == 1,
        this.optInt("id").takeIf { it > 0 },
        this.optString("version", "1").toIntOrNull() ?: 1
    )


}
