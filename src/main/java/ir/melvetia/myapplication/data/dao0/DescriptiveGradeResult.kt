/*
 * Maps a subject name from column "name" and an optional level id.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

data class DescriptiveGradeResult(
    @ColumnInfo(name = "name") val subjectName: String,
    val levelId: Int?
)
