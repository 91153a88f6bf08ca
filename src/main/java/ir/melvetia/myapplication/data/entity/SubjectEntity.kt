package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A school subject of one grade (grade_id). */
@Entity(tableName = "subjects")
data class SubjectEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "server_id") val serverId: Int? = null,
    val name: String,
    @ColumnInfo(name = "grade_id") val gradeId: Int,
    @ColumnInfo(name = "created_at") val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "updated_at") val updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    val version: Int = 1,
    val deleted: Boolean = false,
    @ColumnInfo(name = "needs_sync") val needsSync: Boolean = false
)
