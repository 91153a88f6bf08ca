package ir.melvetia.myapplication.model

import java.util.Date

/**
 * مدل داده‌ای که نماینده نتیجه استعلام برای فعالیت‌های دانش آموز است
 */
data class StudentActivityQueryResult(
    val id: Int,
    val className: String?,
    val createdAt: Date,
    val score: Double?,
    val gradeLevelId: Int?,
    val descriptiveComment: String?,
    val commentType: String?,
    val commentDescription: String?
)
