/*
 * Carries one row of studentListBySessionId: session fields together with one student and that
 * student's grade.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

/**
 * The student id is filled from the nationalCode alias, and grade_value is null when the LEFT JOIN
 * found no grade.
 */
data class SessionWithStudentGrade(
    val id: Int,
    @ColumnInfo(name = "class_id")
    val class_id: Int,
    val description: String?     ,
    @ColumnInfo(name = "session_date")
    val session_date: String?,
    @ColumnInfo(name = "created_at")
    val created_at: String?,
    val studentId: String?,     // شناسه دانش‌آموز
    val name: String?,          // نام دانش‌آموز
    @ColumnInfo(name = "last_name")
    val last_name: String?,          // نام خانوادگی دانش‌آموز
     @ColumnInfo(name = "grade_value")
    val grade_value: Float?      // نمره دانش‌آموز

)
