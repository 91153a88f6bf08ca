package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A lesson of a chapter; chapter_id holds the chapter's server id. */
@Entity(tableName = "lessons")
data class LessonEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "server_id") val serverId: Int? = null,
    @ColumnInfo(name = "chapter_id") val chapterId: Int,
    val name: String,
    @ColumnInfo(name = "created_at") val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "updated_at") val updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    val version: Int = 1,
    val deleted: Boolean = false,
    @ColumnInfo(name = "is_synced") val synced: Boolean = false
)
