/*
 * Student row for a teacher; Room maps name to the firstname column.
 */
package ir.melvetia.myapplication.model

import androidx.room.ColumnInfo

data class TeacherStudent(
    val nationalCode: String,
    @ColumnInfo(name = "firstname") val name: String,
    val lastName: String,
    val className: String
)
