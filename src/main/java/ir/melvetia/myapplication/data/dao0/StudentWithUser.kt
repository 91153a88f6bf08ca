/*
 * Holds one row of StudentDao.getStudentsWithUserInfo; className is null when no class joins.
 */
package ir.melvetia.myapplication.data.dao0

data class StudentWithUser(
    val name: String,
    val lastName: String,
    val fatherName: String,
    val nationalCode: String,
    val className: String?
)
