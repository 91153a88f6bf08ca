/*
 * Maps one school JSON object from the server to a SchoolEntity marked synced, with local id 0.
 */
package ir.melvetia.myapplication.sync.map

import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.SchoolEntity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

fun JSONObject.toSchoolEntity(): SchoolEntity {
    val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // A missing school_id gives 0 and a missing school_name gives an empty string. serverId is
    // null unless id is positive, and deleted is true only for 1.
    return SchoolEntity(
        id = 0,
        schoolCode = this.optInt("school_id"),
        name = this.optString("school_name"),
        createdAt = GradeEntity.getCurrentDateTime(),
        serverId = this.optInt("id").takeIf { it > 0 },
        isSynced = true,
        deleted = this.optInt("deleted", 0) == 1
    )
}
