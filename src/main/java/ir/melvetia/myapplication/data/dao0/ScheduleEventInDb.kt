package ir.melvetia.myapplication.data.dao0

/**
 * isCompleted falls back to false when a caller leaves it out.
 */
data class ScheduleEventInDb(

    val id: Long,
    val type: String,
    val title: String,
    val date: String,
    val isCompleted: Boolean = false
)
