/*
 * Holds one descriptive grade row read through Room, mapping the subject_name, score_level_name,
 * session_title and date columns to properties.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.room.ColumnInfo

data class DescriptiveGradeInfo2(
    @ColumnInfo(name = "subject_name") val courseName: String?,
    @ColumnInfo(name = "score_level_name") val descriptiveGrade: String,
    val teacherComment: String?,
    @ColumnInfo(name = "session_title") val sessionTitle: String?,
    @ColumnInfo(name = "date") val sessionDate: String?
)
