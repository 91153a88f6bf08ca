/*
 * Descriptive-grade activity entry whose comment may be null, unlike comment entries.
 */
package ir.melvetia.myapplication.model

import java.util.Date

data class StudentDescriptiveGradeItem(
    override val originalId: Int,
    override val className: String,
    override val date: Date,
    val gradeTitle: String,
    val comment: String?
) : StudentActivityItem() {
    /**
     * For example, originalId 7 yields desc_grade_7, distinct from comment_7.
     */
    override val uniqueId = "desc_grade_$originalId"
    override val type = "descriptive_grade"
}
