package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.StudentClass
import org.json.JSONObject

/**
 * A missing student_id gives "", and a missing class_id gives classId 0. serverId is read from
 * the row's id.
 */
fun JSONObject.studentClasseEntity(): StudentClass {
    return StudentClass(
        studentNationalCode = optString("student_id") ?: "",
        classId = optString("class_id")?.toIntOrNull() ?: 0,
        createdAt = optString("created_at"), // از jsonObject بگیر
        updatedAt= optString("updated_at"),
        isSynced = optString("is_synced")?.toBoolean() ?: true,
        serverId = optString("id")?.toIntOrNull(),
        version = optString("version")?.toIntOrNull() ?: 1,
        )
}
