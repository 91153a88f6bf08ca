package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unlike ClassEntity, no timestamp has a default, so callers must supply createdAt and updatedAt.
 */
@Entity(tableName = "comments")
data class CommentEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val studentId: Long,
    val type: String,
    val description: String,
    val createdAt: String,
    val updatedAt: String,
    val teacherId: String,
    val classId: Int,
    val serverClassId: Int? = null,
    var isSynced: Boolean = false,
    var deleted: Boolean = false,
    val serverId: Int? = null,
    val version: Int = 1
)
