/*
 * One schedule cell for display; ts is its time slot, name its teacher.
 */
package ir.melvetia.myapplication.data.dao0

data class WeeklyScheduleItem(
    val day: Int,
    val ts: Int,
    val className: String,
    val lessonName: String ,
    val name: String
)
