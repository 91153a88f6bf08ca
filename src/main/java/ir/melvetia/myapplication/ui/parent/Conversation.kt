/*
 * Immutable value holding one conversation row's display data and unread count.
 */
package ir.melvetia.myapplication.ui.parent

data class Conversation(
    val id: String,
    val profileImageResId: Int,
    val senderName: String,
    val lastMessage: String,
    val time: String,
    val unreadCount: Int
)
