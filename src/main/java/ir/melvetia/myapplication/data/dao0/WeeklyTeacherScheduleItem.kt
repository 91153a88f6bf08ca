package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

// مدل داده برای جدول برنامه هفتگی معلم
data class WeeklyTeacherScheduleItem(
    @ColumnInfo(name = "name") val first_name: String,
    val last_name: String?,
    val teacher_id: String?,
    val day: Int,          // شماره روز هفته
    @ColumnInfo(name = "ts") val zang: Int,         // شماره زنگ
    @ColumnInfo(name = "lessonName") val dars: String,      // نام درس
    @ColumnInfo(name = "className") val kelas: String      // نام کلاس
)
