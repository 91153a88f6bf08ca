/*
 * A record that adds a type string and comment text to the fields the sealed base requires.
 */
package ir.melvetia.myapplication.ui.teacherPanel.secondTab

import java.util.Date

data class CommentActivity(
    override val id: String,
    override val studentName: String,
    override val className: String,
    override val date: Date,
    val type: String,
    val comment: String
) : ActivityItem()
