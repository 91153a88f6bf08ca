/*
 * Holds one row of a Room query about a comment; the comment and teacher columns fill description
 * and teacherId, the only non-null field.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

data class LastCommentSummary(
    val studentId: String?,
    val type: String?,
    @ColumnInfo(name = "comment") val description: String?,
    val createdAt: String?,
    val classId: String?,
    @ColumnInfo(name = "teacher") val teacherId: String,
    val subjectName: String?
)
