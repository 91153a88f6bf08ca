/*
 * Holds one scored grade entry as a StudentActivityItem.
 */
package ir.melvetia.myapplication.model

import java.util.Date

data class StudentGradeItem(
    override val originalId: Int,
    override val className: String,
    override val date: Date,
    val score: Double
) : StudentActivityItem() {
    /**
     * Prefixed id, e.g. originalId 7 gives grade_7.
     */
    override val uniqueId: String = "grade_$originalId"
    override val type: String = "grade"
}
