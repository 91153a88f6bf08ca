/*
 * Maps the description and materialGrade columns of a query row onto a subject name and its
 * average score.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

data class SubjectAverageScore(
    @ColumnInfo(name = "description") val subjectName: String,
    @ColumnInfo(name = "materialGrade") val averageScore: Double)
