package ir.melvetia.myapplication.data.dao0

/**
 * Projection for grade session information (for recent grades).
 */
data class GradeSessionInfo(
    val grade_name: String,
    val grade_value: Double?,
    val title: String,
    val session_date: String
)
