package ir.melvetia.myapplication.data.dao0

/**
 * Pairs a subject name with a level id.
 */
data class DescriptiveGradeResult(
    val subjectName: String,
    val levelId: Int
)
