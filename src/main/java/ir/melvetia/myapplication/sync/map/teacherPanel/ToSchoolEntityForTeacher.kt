package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.SchoolEntity
import org.json.JSONObject

/**
 * The JSON id goes to serverId while id stays 0. Rows start unsynced and never deleted. Empty text
 * fields become null, and missing timestamps take GradeEntity.getCurrentDateTime().
 */
fun JSONObject.ToSchoolEntityForTeacher(): SchoolEntity  {
    val now = GradeEntity.getCurrentDateTime()
    return SchoolEntity(
        id = 0,
        name=optString("name", ""),
        schoolCode = optString("school_code")?.toIntOrNull(),
        region = optString("region").ifEmpty { null },
        address = optString("address").ifEmpty { null },
        phone = optString("phone").ifEmpty { null },
        capacity = optString("capacity")?.toIntOrNull(),
        deleted = false,
        updatedAt = optString("updated_at").ifEmpty { now },
        createdAt = optString("created_at").ifEmpty { now },
        isSynced = false,
        serverId = optString("id")?.toIntOrNull(),
        version = optString("version")?.toIntOrNull() ?: 1,
    )
}
