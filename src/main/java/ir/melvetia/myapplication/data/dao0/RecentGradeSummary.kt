package ir.melvetia.myapplication.data.dao0

/**
 * Both fields are required; the score is kept as a Double, not rounded.
 */
data class RecentGradeSummary(
    val subjectName: String,
    val score: Double
)
