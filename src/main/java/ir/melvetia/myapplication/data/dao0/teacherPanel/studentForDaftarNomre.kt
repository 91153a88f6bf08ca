package ir.melvetia.myapplication.data.dao0.teacherPanel

import androidx.room.ColumnInfo

/**
 * Names may be null. nationalCode is the only field always set.
 */
data class studentForDaftarNomre(
    val name: String?,          // name
    val lastName: String?,      // lastName
    val fatherName: String?,    // fatherName
    @ColumnInfo(name = "nationalCode") val nationalCode: String    // nationalCode
)
