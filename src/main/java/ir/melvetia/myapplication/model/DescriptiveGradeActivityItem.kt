/*
 * Descriptive grade entry in the latest-activity feed, adding a grade title and a comment that may
 * be null.
 */
package ir.melvetia.myapplication.model

import java.util.Date

data class DescriptiveGradeActivityItem(
    override val originalId: Int,
    override val studentName: String,
    override val className: String,
    override val date: Date,
    val gradeTitle: String,
    val comment: String?
) : LatestActivityItem() {
    /**
     * For example, originalId 3 gives desc_grade_3, which differs from comment_3 for the same id.
     */
    override val uniqueId: String = "desc_grade_$originalId"
    override val type: String = "descriptive_grade"
}
