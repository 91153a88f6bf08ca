package ir.melvetia.myapplication.data.dao0

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table "comments". Leaving id at 0 lets Room generate the key on insert. isSynced and
 * deleted are var so they can be changed in place.
 */
@Entity(tableName = "comments")
data class CommentEntity2(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val studentId: Long,
    val type: String,
    val description: String,
    val createdAt: String,
    val updatedAt: String,
    val teacherId: String,
    val classId: Int,
    val serverClassId: Int? = null,
    var isSynced: Boolean = false, // وضعیت همگام‌سازی با سرور
    var deleted: Boolean = false,  // اگر توسط کاربر حذف شده باشد
    val serverId: Int? = null,     // شناسه‌ی هماهنگ با سرور
    val version: Int = 1,
    val grade_name: String? = null
)
