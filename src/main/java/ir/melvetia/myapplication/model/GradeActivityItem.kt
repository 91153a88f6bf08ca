/*
 * Holds a scored grade as a LatestActivityItem; uniqueId prefixes originalId with grade_, so
 * originalId 42 gives grade_42.
 */
package ir.melvetia.myapplication.model

import java.util.Date

data class GradeActivityItem(
    override val originalId: Int,
    override val studentName: String,
    override val className: String,
    override val date: Date,
    val score: Double
) : LatestActivityItem() {
    override val uniqueId: String = "grade_$originalId"
    override val type: String = "grade"
}
