package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A teacher's schedule row. */
@Entity(tableName = "schedule")
data class ScheduleEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String? = null,
    val lastName: String? = null,
    val day: String? = null,
    val particularGrade: Double? = null,
    val user: Int? = null
)
