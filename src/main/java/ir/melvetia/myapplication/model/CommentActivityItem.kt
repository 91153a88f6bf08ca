/*
 * Comment entry in the latest-activity feed, extending LatestActivityItem with comment type and
 * text.
 */
package ir.melvetia.myapplication.model

import java.util.Date

data class CommentActivityItem(
    override val originalId: Int,
    override val studentName: String,
    override val className: String,
    override val date: Date,
    val commentType: String,
    val comment: String
) : LatestActivityItem() {
    /**
     * The prefix keeps ids apart from other activity kinds, e.g. originalId 5 gives comment_5.
     */
    override val uniqueId: String = "comment_$originalId"
    override val type: String = "comment"
}
