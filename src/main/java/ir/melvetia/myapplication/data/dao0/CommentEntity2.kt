/*
 * Room entity for the comments table: a comment on a student with teacher and class references,
 * several fields stored under snake_case column names, and local flags for server sync, soft
 * deletion and a version counter.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert; deleted is stored in the isDeleted column, and it
 * and isSynced are var so they can be flipped in place.
 */
@Entity(tableName = "comments")
data class CommentEntity2(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val studentId: Long,
    val type: String,
    @ColumnInfo(name = "comment_text") val description: String,
    @ColumnInfo(name = "created_at") val createdAt: String,
    @ColumnInfo(name = "updated_at") val updatedAt: String,
    @ColumnInfo(name = "teacher_id") val teacherId: String,
    @ColumnInfo(name = "class_id") val classId: Int,
    val serverClassId: Int? = null,
    var isSynced: Boolean = false, // وضعیت همگام‌سازی با سرور
    @ColumnInfo(name = "isDeleted") var deleted: Boolean = false,  // اگر توسط کاربر حذف شده باشد
    val serverId: Int? = null,     // شناسه‌ی هماهنگ با سرور
    val version: Int = 1,
    val grade_name: String? = null,
    val deletedAt: String? = null,
    val created_by_name: String? = null
)
