package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A student's lesson in a time slot. */
@Entity(tableName = "dailyschedule")
data class DailyScheduleEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val student: String? = null,
    val courseMaterial: Int? = null,
    val timeslot: Int? = null,
    val schedule: Int? = null
)
