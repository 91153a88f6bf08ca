package ir.melvetia.myapplication.data.dao0

// مدل داده برای جدول برنامه هفتگی معلم
data class WeeklyTeacherScheduleItem(
    val first_name: String,
    val last_name: String,
    val teacher_id: String,
    val day: Int,          // شماره روز هفته
    val zang: Int,         // شماره زنگ
    val dars: String,      // نام درس
    val kelas: String      // نام کلاس
)
