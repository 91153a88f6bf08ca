package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.ClassEntity
import org.json.JSONObject

fun JSONObject.toClassEntityForAdmin(): ClassEntity {
    // deleted and is_synced are true only for "1". server_id is read from "id", null when it is
    // zero or absent.
    return ClassEntity(
        id = optInt("id", 0), // اگر در JSON نبود، 0 به عنوان پیش‌فرض
        schoolId = optInt("school_id", 0),
        name = optString("name"),
        paie = optInt("paie"),
        capacity = optInt("capacity", 0),
        teacherId = optInt("teacher_id"),
        gradeId = optInt("grade_id", 0),
        gradeName = optString("grade_name"),
        deleted = optString("deleted").equals("1"),
        updatedAt = optString("updated_at"),
        isSynced = optString("is_synced").equals("1"),
        serverId = optInt("id").takeIf { it > 0 },
        version = optInt("version", 1)
    )
}
