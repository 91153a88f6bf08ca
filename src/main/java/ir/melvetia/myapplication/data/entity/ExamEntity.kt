package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An exam or assignment of a class. A local edit or soft delete clears is_synced so the row is
 * uploaded again; server_id is null until the server has it.
 */
@Entity(tableName = "exams")
data class ExamEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "subject_id") val subjectId: Int? = null,
    @ColumnInfo(name = "class_id") val classId: Int,
    val type: String,
    @ColumnInfo(name = "sub_type") val subType: String? = null,
    @ColumnInfo(name = "exam_date") val dueDate: String,
    val description: String? = null,
    @ColumnInfo(name = "server_id") var serverId: Int? = null,
    @ColumnInfo(name = "is_synced") var isSynced: Boolean = false,
    var version: Int = 1,
    @ColumnInfo(name = "is_deleted") var deleted: Boolean = false,
    @ColumnInfo(name = "created_at") val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "updated_at") var updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "server_updated_at") var serverUpdatedAt: String? = null,
    val title: String? = null
)
