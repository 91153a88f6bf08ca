package ir.melvetia.myapplication.data.dao0

/**
 * The counts are never null. paie and both GPA fields may be null.
 */
data class StudentDisciplineInfo(
    val paie: Int?,
    val secondaryGpa: Double?,
    val elementaryGpa: Double?,
    val absentCount :Int,
   val positiveCount: Int,
    val rewardCount: Int,
    val negativeCount  : Int,
    val warningCount : Int

)
