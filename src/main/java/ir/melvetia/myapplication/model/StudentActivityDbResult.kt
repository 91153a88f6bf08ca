package ir.melvetia.myapplication.model

/**
 * یک کلاس داده برای نگهداری فیلدهای خام پرس و جوی بانکی فعالیت‌های دانش‌آموز تعریف می‌کند.
 */
data class StudentActivityDbResult(
    val id: Int,
    val className: String?,
    val createdAt: String?,
    val score: Double?, // می‌تواند null باشد
    val gradeLevelId: Int?,
    val descriptiveComment: String?,
    val commentType: String?,
    val commentDescription: String?
)
