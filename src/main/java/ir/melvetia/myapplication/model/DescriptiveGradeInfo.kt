package ir.melvetia.myapplication.model

import androidx.room.ColumnInfo

// مدل کمکی برای نگهداری اطلاعات جدول DescriptiveGrade هنگام استخراج
data class DescriptiveGradeInfo(
    val studentName: String?,
    val studentLastName: String?,
    @ColumnInfo(name = "session_title") val sessionDescription: String,
    @ColumnInfo(name = "levelId") val gradeLevelId: Int,
    val teacherComment: String?
)
