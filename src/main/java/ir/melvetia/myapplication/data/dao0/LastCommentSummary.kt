package ir.melvetia.myapplication.data.dao0

/**
 * Summary of one comment; every field except description is non-null.
 */
data class LastCommentSummary(
    val studentId: String,
    val type: String,
    val description: String?,
    val createdAt: String,
    val classId: String,
    val teacherId: String,
    val subjectName: String
)
