/*
 * Holds one activity entry for a student, with every field nullable.
 */
package ir.melvetia.myapplication.model

import androidx.room.ColumnInfo

data class ActivityItemForStudentLast(
    val type: String?,
    val date: String?,
    val description: String?,
    val relatedItem: String?
)
