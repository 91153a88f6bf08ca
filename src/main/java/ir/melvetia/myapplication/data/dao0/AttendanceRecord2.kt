package ir.melvetia.myapplication.data.dao0

// یک کلاس داده برای نگهداری نتایج
data class AttendanceRecord2(
    val grade_name: String,
    val created_at: String,
    val description: String?,
    val is_justified: Int
)
