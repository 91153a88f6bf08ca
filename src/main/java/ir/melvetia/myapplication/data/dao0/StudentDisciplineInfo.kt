/*
 * Carries one student's discipline summary from a query, with @ColumnInfo mapping the
 * positiveScore and negativeScore columns onto the two non-null count fields.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

data class StudentDisciplineInfo(
    val paie: Int?,
    val secondaryGpa: Double?,
    val elementaryGpa: Double?,
    val absentCount :Int?,
   @ColumnInfo(name = "positiveScore") val positiveCount: Int,
    val rewardCount: Int?,
    @ColumnInfo(name = "negativeScore") val negativeCount  : Int,
    val warningCount : Int?

)
