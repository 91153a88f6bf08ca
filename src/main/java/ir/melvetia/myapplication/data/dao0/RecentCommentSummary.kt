package ir.melvetia.myapplication.data.dao0

/**
 * All three fields are non-null, so every mapped row must supply text for each.
 */
data class RecentCommentSummary(
    val lastMessage: String,
    val time: String,
    val senderName: String
)
