/*
 * Maps one achievement object from a server response to an AchievementEntity marked as synced.
 * Required keys are read with getInt and getString, which throw when the key is missing, while
 * optional keys become null.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.AchievementEntity
import org.json.JSONObject

/**
 * تبدیل JSONObject به AchievementEntity.
 * استفاده از optString برای مواردی که ممکن است گاهی رشته یا عدد بیایند.
 */
fun JSONObject.toAchievementEntity(): AchievementEntity {
    // A flag is true only when its text is exactly "1". The number 1 and the string "1" both give
    // true, while "true", 0 or a missing key give false.
    val isDeleted = this.optString("deleted", "0") == "1"
    val isPublic = this.optString("is_public", "0") == "1"

    // class_id and rank become null only when the key is absent. A key present with JSON null goes
    // through optInt and turns into 0.
    return AchievementEntity(
        serverId = this.getInt("id"),
        isSynced = true,
        studentId = this.getString("student_id"),
        schoolId = this.getInt("school_id"),
        classId = if (this.has("class_id")) this.optInt("class_id") else null,
        type = this.getString("type"),
        subType = this.getString("sub_type"),
        rank = if (this.has("rank")) this.optInt("rank") else null,
        term = if (this.isNull("term")) null else this.optString("term"),
        academicYear = this.getString("academic_year"),
        description = if (this.isNull("description")) null else this.optString("description"),
        isPublic = isPublic,
        version = this.getInt("version"),
        deleted = isDeleted,
        createdAt = this.getString("created_at"),
        updatedAt = this.getString("updated_at"),
    )
}
