package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A chapter of a subject; subject_id holds the subject's server id. */
@Entity(tableName = "chapters")
data class ChapterEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "server_id") val serverId: Int? = null,
    @ColumnInfo(name = "subject_id") val subjectId: Int,
    val name: String,
    @ColumnInfo(name = "created_at") val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "updated_at") val updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    val version: Int = 1,
    val deleted: Boolean = false,
    @ColumnInfo(name = "is_synced") val isSynced: Boolean = false
)
