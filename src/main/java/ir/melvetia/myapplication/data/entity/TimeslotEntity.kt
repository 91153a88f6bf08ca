package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A time slot of the school day. */
@Entity(tableName = "timeslots")
data class TimeslotEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val start: String? = null
)
