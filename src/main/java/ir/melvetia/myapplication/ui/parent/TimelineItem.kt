/*
 * Holds one timeline entry's display fields, all as plain strings.
 */
package ir.melvetia.myapplication.ui.parent

data class TimelineItem(
    val typeName: String,
    val typeColor: String,
    val subject: String,
    val description: String,
    val date: String
)
