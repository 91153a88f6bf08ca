package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

/**
 * The date is kept as a plain String, so no format is enforced.
 */
data class lastExam(
    val subjectName: String, // نام درس (Lesson Name)
    @ColumnInfo(name = "formattedDate") val date: String,        // تاریخ آزمون (Exam Date)
    val type: String?,        // نوع آزمون
    val description: String  // توضیحات مربوط به آزمون
)
