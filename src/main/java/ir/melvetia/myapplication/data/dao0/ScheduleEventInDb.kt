/*
 * Holds one schedule event read through Room, with the day, name and start columns mapped onto
 * type, title and date.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

/**
 * Both id and isCompleted are nullable; isCompleted defaults to false when a constructor call
 * leaves it out.
 */
data class ScheduleEventInDb(

    val id: Long?,
    @ColumnInfo(name = "day") val type: String,
    @ColumnInfo(name = "name") val title: String,
    @ColumnInfo(name = "start") val date: String,
    val isCompleted: Boolean? = false
)
