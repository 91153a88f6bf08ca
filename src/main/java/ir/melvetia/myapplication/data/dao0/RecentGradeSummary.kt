/*
 * Holds one row of a recent-grade query: a course name with its numeric grade.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

data class RecentGradeSummary(
    @ColumnInfo(name = "courseName") val subjectName: String,
    @ColumnInfo(name = "materialGrade") val score: Double
)
