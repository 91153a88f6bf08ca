/*
 * Room table row linking one message to one recipient user, holding read state plus server id,
 * version and sync fields.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows each recipient at most once per message, so inserting the same pair
 * again conflicts.
 */
@Entity(
    tableName = "message_recipients",
    indices = [Index(value = ["message_id", "recipient_user_id"], unique = true)]
)
data class MessageRecipientEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "message_id") val messageId: Int,
    @ColumnInfo(name = "recipient_user_id") val recipientUserId: String,
    @ColumnInfo(name = "is_read") var isRead: Boolean = false,
    @ColumnInfo(name = "read_at") var readAt: String? = null,
    var version: String? = null,
    var updated_at: String? = null,
    @ColumnInfo(name = "server_id") var serverId: Int? = null,
    @ColumnInfo(name = "is_synced") var isSynced: Boolean = false
)
