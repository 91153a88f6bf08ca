package ir.melvetia.myapplication.data.dao0

/**
 * A data class to hold grade info along with the session's details.
 */
data class GradeWithSessionDetails(
    val date: String,
    val gradeValue: Double,
    val sessionDescription: String?, // Can be null
    val sessionCreatedAt: String? // Can be null
)
