package ir.melvetia.myapplication.model

import androidx.room.ColumnInfo

// A DTO holding the merged grade, session and student data
data class GradeSessionStudentInfo(
    val date: String?,
    val gradeValue: Double?,
    val updatedAt: String?,
    val sessionDescription: String?,
    val sessionTitle: String?,
    @ColumnInfo(name = "studentFirstName") val studentName: String?,
    val studentLastName: String?,
    val fatherName: String?,
    val average: String? = "",
    val gactor: Float? =0.0f
)
