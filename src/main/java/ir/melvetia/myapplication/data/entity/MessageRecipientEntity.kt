package ir.melvetia.myapplication.data.entity

/**
 * Defaults create an unread, unsynced recipient row with no readAt or serverId.
 */
data class MessageRecipientEntity(
    val id: Int = 0,
    val messageId: Int,
    val recipientUserId: String,
    var isRead: Boolean = false,
    var readAt: String? = null,
    var version: String? = null,
    var updated_at: String? = null,
    var serverId: Int? = null,
    var isSynced: Boolean = false
)
