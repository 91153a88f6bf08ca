package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per class per day and slot: the unique index rejects a second one unless the insert
 * replaces on conflict. The rows name their class, subject and teacher (by personnel code) as the
 * server does, and arrive while the class and user downloads still run, so no foreign key binds them.
 */
@Entity(
    tableName = "weekly_schedule",
    indices = [
        Index(value = ["classroom"]),
        Index(value = ["lesson"]),
        Index(value = ["teacher"]),
        Index(value = ["day", "time_slot"]),
        Index(value = ["classroom", "day", "time_slot"], unique = true)
    ]
)
/**
 * createdAt and updatedAt defaults are taken when each object is built.
 */
data class WeeklyScheduleEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    @ColumnInfo(name = "classroom") val class_id: Int,
    @ColumnInfo(name = "day") val day_of_week: Int,
    val time_slot: Int,

    @ColumnInfo(name = "lesson") val subject_id: Int?,
    @ColumnInfo(name = "teacher") val teacher_id: Int?,

    val room_number: String?,
    val description: String?,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),

    val gradeName: String,
    var serverId: Int? = null,
    var updatedAt: String= SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "is_deleted") var deleted: Boolean = false,
    @ColumnInfo(name = "isSync") var isSynced: Int = 0,
    var schoolCode: Int,
    var version:Int=1,
    var deleted_at: String? = null
)
