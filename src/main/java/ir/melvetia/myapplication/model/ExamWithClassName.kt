/*
 * Holds one exam row read by a Room query, plus a nullable class_name column; exam_date maps to
 * dueDate.
 */
package ir.melvetia.myapplication.model

import androidx.room.ColumnInfo

data class ExamWithClassName(
    val id: Int,
    @ColumnInfo(name = "class_id") val classId: Int,
    val type: String,
    @ColumnInfo(name = "sub_type") val subType: String?,
    @ColumnInfo(name = "exam_date") val dueDate: String,
    val description: String?,
    @ColumnInfo(name = "class_name") val className: String?
)
