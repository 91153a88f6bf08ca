package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

/**
 * The child's username is the id the parent panel keeps as the selected student.
 */
data class getAllStudentsForAParentDataClass(
    val username: String,
    @ColumnInfo(name = "nationalCode") val national_code: String?,
    val parent_username: String?,
    val father_name: String?,
    val mobile: String?,
    @ColumnInfo(name = "dateOfBirth") val birth_date: String?,
    val address: String?,
    val schoolName: String?,
    @ColumnInfo(name = "firstname") val name: String,
    val lastName:String,
)
