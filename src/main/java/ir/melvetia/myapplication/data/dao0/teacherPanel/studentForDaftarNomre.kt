package ir.melvetia.myapplication.data.dao0.teacherPanel

/**
 * Names may be null. NationalCode is the only field always set.
 */
data class studentForDaftarNomre(
    val name: String?,          // name
    val lastName: String?,      // lastName
    val fatherName: String?,    // fatherName
    val nationalCode: String    // nationalCode
)
