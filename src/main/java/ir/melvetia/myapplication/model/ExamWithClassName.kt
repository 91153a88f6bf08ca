package ir.melvetia.myapplication.model

/**
 * className, subType and description may be null; callers must handle absent values.
 */
data class ExamWithClassName(
    val id: Int,
    val classId: Int,
    val type: String,
    val subType: String?,
    val dueDate: String,
    val description: String?,
    val className: String?
)
