package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per class per day and slot: the unique index rejects a second one unless the insert
 * replaces on conflict. Deleting a classroom deletes its rows, while deleting a subject or user
 * only nulls subject_id or teacher_id, so those two must stay nullable.
 */
@Entity(
    tableName = "weekly_schedule",
    foreignKeys = [
        ForeignKey(
            entity = ClassEntity::class,
            parentColumns = ["id"],
            childColumns = ["class_id"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = SubjectEntity::class,
            parentColumns = ["id"],
            childColumns = ["subject_id"],
            onDelete = ForeignKey.SET_NULL
        ),
        ForeignKey(
            entity = Users::class,
            parentColumns = ["id"],
            childColumns = ["teacher_id"],
            onDelete = ForeignKey.SET_NULL
        )
    ],
    indices = [
        Index(value = ["class_id"]),
        Index(value = ["subject_id"]),
        Index(value = ["teacher_id"]),
        Index(value = ["day_of_week", "time_slot"]),
        Index(value = ["class_id", "day_of_week", "time_slot"], unique = true)
    ]
)
/**
 * createdAt and updatedAt defaults are taken when each object is built.
 */
data class WeeklyScheduleEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    val class_id: Int,
    val day_of_week: Int,
    val time_slot: Int,

    val subject_id: Int?,
    val teacher_id: Int?,

    val room_number: String?,
    val description: String?,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),

    val gradeName: String,
    var serverId: Int? = null,
    var updatedAt: String= SessionEntity.getCurrentDateTimeString(),
    var deleted: Boolean = false,
    var isSynced: Int = 0,
    var schoolCode: Int,
    var version:Int=1



    )
