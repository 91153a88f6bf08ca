package ir.melvetia.myapplication.model

/**
 * createdAt stays a raw String here, so any date parsing is left to callers.
 */
data class ActivityQueryResult2(
    val id: Int,
    val studentName: String,
    val studentLastName: String,
    val className: String,
    val createdAt: String, // استفاده از String برای تاریخ
    val score: Double?,
    val gradeLevelId: Int?,
    val descriptiveComment: String?,
    val commentType: String?,
    val commentDescription: String?
)
