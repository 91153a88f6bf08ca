package ir.melvetia.myapplication.data.dao0

/**
 * The date is kept as a plain String, so no format is enforced.
 */
data class lastExam(
    val subjectName: String, // نام درس (Lesson Name)
    val date: String,        // تاریخ آزمون (Exam Date)
    val type: String,        // نوع آزمون
    val description: String  // توضیحات مربوط به آزمون
)
