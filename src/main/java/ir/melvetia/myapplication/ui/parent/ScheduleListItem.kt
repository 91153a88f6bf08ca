/*
 * Each schedule list row is either a Header or a wrapped ScheduleEvent.
 */
package ir.melvetia.myapplication.ui.parent

sealed class ScheduleListItem {
    data class Header(val title: String, val hasTimeIcon: Boolean = false) : ScheduleListItem()
    data class Event(val scheduleEvent: ScheduleEvent) : ScheduleListItem()
}
