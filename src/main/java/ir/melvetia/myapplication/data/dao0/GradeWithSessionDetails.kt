package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

/**
 * A data class to hold grade info along with the session's details.
 */
data class GradeWithSessionDetails(
    val date: String,
    @ColumnInfo(name = "grade_value") val gradeValue: Double,
    val sessionDescription: String?, // Can be null
    val sessionCreatedAt: String? // Can be null
)
