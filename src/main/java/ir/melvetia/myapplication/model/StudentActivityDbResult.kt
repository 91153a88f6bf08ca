package ir.melvetia.myapplication.model

import androidx.room.ColumnInfo

/**
 * یک کلاس داده برای نگهداری فیلدهای خام پرس و جوی بانکی فعالیت‌های دانش‌آموز تعریف می‌کند.
 */
data class StudentActivityDbResult(
    val id: Int?,
    @ColumnInfo(name = "subjectName") val className: String?,
    @ColumnInfo(name = "date") val createdAt: String?,
    val score: Double?, // می‌تواند null باشد
    val gradeLevelId: Int?,
    @ColumnInfo(name = "levelName") val descriptiveComment: String?,
    val commentType: String?,
    val commentDescription: String?
)
