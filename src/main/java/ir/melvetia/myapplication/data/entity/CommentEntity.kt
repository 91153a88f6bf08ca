/*
 * Defines the Room row for the "comments" table. Each row links a student (Long id) to a class and
 * a teacher id stored as a String, and carries sync state through isSynced, serverId and version.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The description property is stored in column comment_text and deleted in isDeleted, so queries
 * must use those column names.
 */
@Entity(tableName = "comments")
data class CommentEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val studentId: Long,
    val type: String,
    @ColumnInfo(name = "comment_text") val description: String,
    @ColumnInfo(name = "created_at") val createdAt: String,
    @ColumnInfo(name = "updated_at") val updatedAt: String,
    @ColumnInfo(name = "teacher_id") val teacherId: String,
    @ColumnInfo(name = "class_id") val classId: Int,
    val serverClassId: Int? = null,
    var isSynced: Boolean = false,
    @ColumnInfo(name = "isDeleted") var deleted: Boolean = false,
    val serverId: Int? = null,
    val version: Int = 1,
    val deletedAt: String? = null,
    val created_by_name: String? = null
)
