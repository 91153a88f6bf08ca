package ir.melvetia.myapplication.data.dao0

/**
 * averageScore is non-null, so the query feeding this must never yield NULL for it.
 */
data class SubjectAverageScore(
    val subjectName: String,
    val averageScore: Double)
