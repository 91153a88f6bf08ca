package ir.melvetia.myapplication.sync.map.student

import ir.melvetia.myapplication.data.entity.SchoolEntity
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds a school row from a server object. isSynced is always false here.
 * serverId is null without an id key, and version defaults to 1 when absent.
 */
fun JSONObject.toSchoolEntityForStudent(): SchoolEntity {
    val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    val currentLocalDateTime  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    return SchoolEntity(
            id = 0,
            name = optString("name", ""),
            schoolCode = optInt("school_code",0),
            region = optString("region", ""),
            address = optString("address",""),
            phone = optString("phone",""),
            capacity = optInt("capacity", 0),
            updatedAt = optString("updated_at", currentLocalDateTime),
            createdAt = optString("created_at", todayDate),
            isSynced = false,
            serverId = optInt("id").let { if (has("id")) it else null },
        version = optInt("version" , 1)
    )
}
