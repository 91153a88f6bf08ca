package ir.melvetia.myapplication.model

// مدل کمکی برای نگهداری اطلاعات جدول DescriptiveGrade هنگام استخراج
data class DescriptiveGradeInfo(
    val studentName: String,
    val studentLastName: String,
    val sessionDescription: String,
    val gradeLevelId: Int,
    val teacherComment: String?
)
