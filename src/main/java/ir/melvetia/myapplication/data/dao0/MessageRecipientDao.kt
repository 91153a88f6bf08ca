/*
 * Merges server copies of message-recipient rows into the local table. A row is matched by message
 * id and recipient user id, not by its own id, and an update keeps the local id so the row's key
 * stays the same.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.MessageRecipientEntity

@Dao
interface MessageRecipientDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(recipient: MessageRecipientEntity)

    @Update
    fun update(recipient: MessageRecipientEntity)

    @Query("SELECT * FROM message_recipients WHERE message_id = :messageId AND recipient_user_id = :recipientUserId LIMIT 1")
    fun findByMessageAndRecipient(messageId: Int, recipientUserId: String): MessageRecipientEntity?

    @Transaction
    fun insertOrUpdateWithVersionCheck(recipient: MessageRecipientEntity): Boolean {
        val localRecipient = findByMessageAndRecipient(recipient.messageId, recipient.recipientUserId)

        if (localRecipient == null) {
            // Recipient doesn't exist locally, insert it
            insert(recipient)
            return true
        } else {
            // Recipient exists, check version (version is optional for server data)
            val serverVersion = recipient.version?.toIntOrNull() ?: 1
            // Versions are stored as strings. A missing or non-numeric server version counts as 1
            // and a local one as -1. For example, server null against local "abc" gives 1 > -1 and
            // updates, while server "2" against local "3" is skipped.
            val localVersion = localRecipient.version?.toIntOrNull() ?: -1

            if (serverVersion > localVersion) {
                // Server version is newer, update local
                update(recipient.copy(id = localRecipient.id))
                return true
            }
            return false
        }
    }
}
