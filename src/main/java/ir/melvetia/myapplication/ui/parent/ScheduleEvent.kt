/*
 * Holds one scheduled event's display data; isCompleted defaults to false.
 */
package ir.melvetia.myapplication.ui.parent

data class ScheduleEvent(
    val id: String,
    val type: EventType,
    val iconResId: Int,
    val title: String,
    val date: String,
    val isCompleted: Boolean = false
)
