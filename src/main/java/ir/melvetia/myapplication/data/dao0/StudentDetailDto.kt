/*
 * Holds one row of StudentDao.studentDetail; className is null when the student has no class link.
 */
package ir.melvetia.myapplication.data.dao0

data class StudentDetailDto(
    val name :String,
    val lastName :String,
    val nationalCode : String,
    val mobile : String? ,
    val fatherName:String?,
    val birthDate: String?,
    val className: String?
)
