package ir.melvetia.myapplication.viewmodel

/**
 * Rows with a null sessionDate are left out of the HTML table. A non-null value is parsed as
 * "yyyy-MM-dd HH:mm:ss".
 */
data class DescriptiveGradeInfo2(
    val courseName: String,
    val descriptiveGrade: String,
    val teacherComment: String?,
    val sessionTitle: String?,
    val sessionDate: String?
)
