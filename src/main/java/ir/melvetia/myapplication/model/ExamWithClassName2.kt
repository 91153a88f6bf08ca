package ir.melvetia.myapplication.model

/**
 * serverId and serverUpdatedAt may be null, while gradeName must always be present.
 */
data class ExamWithClassName2(
    val id: Int,
    val subjectId: Int,
    val classId: Int,
    val type: String,
    val subType: String?,
    val dueDate: String,
    val description: String?,
    val serverId: Int?,
    val isSynced: Boolean,
    val version: Int,
    val deleted: Boolean,
    val createdAt: String,
    val updatedAt: String,
    val serverUpdatedAt: String?,
    val gradeName: String
)
