/*
 * Plain holder for a schedule event; without ColumnInfo, a query must return columns named exactly
 * as these properties.
 */
package ir.melvetia.myapplication.data.dao0

data class ScheduleEventProjection(
    val id: Long,
    val type: String,
    val title: String,
    val date: String,

    val isCompleted: Boolean = false,

)
