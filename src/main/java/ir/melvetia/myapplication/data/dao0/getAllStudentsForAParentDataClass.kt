package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

/**
 * All nine fields are non-null Strings with no defaults, so each must be supplied.
 */
data class getAllStudentsForAParentDataClass(
    @ColumnInfo(name = "nationalCode") val national_code: String,
    val parent_username: String?,
    val father_name: String?,
    val mobile: String?,
    @ColumnInfo(name = "dateOfBirth") val birth_date: String,
    val address: String?,
    val schoolName: String?,
    @ColumnInfo(name = "firstname") val name: String,
    val lastName:String,
)
