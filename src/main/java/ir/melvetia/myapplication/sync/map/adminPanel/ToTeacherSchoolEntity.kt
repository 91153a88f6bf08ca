/*
 * Maps an admin-panel teacher–school link to a TeacherSchoolEntity that is always marked synced
 * and never deleted, whatever the payload says.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity
import org.json.JSONObject

fun JSONObject.toTeacherSchoolEntity(
): TeacherSchoolEntity {
    val now = System.currentTimeMillis()
    return TeacherSchoolEntity(
        teacherId = this.optString("teacher_id", ""),
        schoolId = this.optInt("school_id", 0),

        createdAt = this.optString("created_at", GradeEntity.getCurrentDateTime()),

        updatedAt = this.optString("updated_at", GradeEntity.getCurrentDateTime()),
        deleted = false,
        serverId = if (this.has("id")) this.optInt("id") else null,
        isSynced = true,
    )
}
