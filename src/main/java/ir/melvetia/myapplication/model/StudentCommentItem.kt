/*
 * Comment activity entry built from one source row.
 */
package ir.melvetia.myapplication.model

import java.util.Date

data class StudentCommentItem(
    override val originalId: Int,
    override val className: String,
    override val date: Date,
    val commentType: String,
    val comment: String
) : StudentActivityItem() {
    /**
     * The prefix keeps this id apart from desc_grade_ ids that share the same originalId.
     */
    override val uniqueId = "comment_$originalId"
    override val type = "comment"
}
