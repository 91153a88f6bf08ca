package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Defaults create an unread, unsynced recipient row with no readAt or serverId.
 */
@Entity(tableName = "message_recipients")
data class MessageRecipientEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val messageId: Int,
    val recipientUserId: String,
    var isRead: Boolean = false,
    var readAt: String? = null,
    var version: String? = null,
    var updated_at: String? = null,
    var serverId: Int? = null,
    var isSynced: Boolean = false
)
