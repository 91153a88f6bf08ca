/*
 * Holds one row of a recent-comment query: the message text, its display time and an optional
 * sender name.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

data class RecentCommentSummary(
    @ColumnInfo(name = "description") val lastMessage: String,
    @ColumnInfo(name = "displayTimeset") val time: String,
    val senderName: String?
)
