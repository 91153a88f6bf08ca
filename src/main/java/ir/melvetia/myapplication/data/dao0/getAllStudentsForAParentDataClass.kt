package ir.melvetia.myapplication.data.dao0

/**
 * All nine fields are non-null Strings with no defaults, so each must be supplied.
 */
data class getAllStudentsForAParentDataClass(
    val national_code: String,
    val parent_username: String,
    val father_name: String,
    val mobile: String,
    val birth_date: String,
    val address: String,
    val schoolName: String,
    val name: String,
    val lastName:String,
)
