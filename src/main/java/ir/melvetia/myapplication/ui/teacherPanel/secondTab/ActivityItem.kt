/*
 * Sealed root, so every subtype must supply an id, student name, class name and date.
 */
package ir.melvetia.myapplication.ui.teacherPanel.secondTab

import java.util.Date

sealed class ActivityItem {
    abstract val id: String
    abstract val studentName: String
    abstract val className: String
    abstract val date: Date
}
