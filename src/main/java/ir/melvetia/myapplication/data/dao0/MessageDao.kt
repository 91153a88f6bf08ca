/*
 * Keeps local messages in step with the server and lists a user's inbox. getMessagesForUser joins
 * each non-archived message to that user's recipient row and emits newest first, while
 * insertOrUpdateWithVersionCheck writes a server copy only when it is new locally or carries a
 * higher version.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.MessageEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(message: MessageEntity)

    @Update
    fun update(message: MessageEntity)

    @Query("SELECT * FROM messages WHERE serverId = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): MessageEntity?

    @Query("""
        SELECT m.*, mr.id AS recipient_id, mr.message_id AS recipient_message_id, mr.recipient_user_id AS recipient_recipient_user_id, mr.is_read AS recipient_is_read, mr.read_at AS recipient_read_at, mr.version AS recipient_version, mr.updated_at AS recipient_updated_at, mr.server_id AS recipient_server_id, mr.is_synced AS recipient_is_synced FROM messages m
        INNER JOIN message_recipients mr ON m.id = mr.message_id
        WHERE mr.recipient_user_id = :userId AND m.is_archived = 0
        ORDER BY m.created_at DESC
    """)
    fun getMessagesForUser(userId: Long): Flow<List<MessageWithStatus>>

    /**
     * The lookup and the write run in one transaction, so no other write can insert the same
     * serverId between them.
     */
    @Transaction
    fun insertOrUpdateWithVersionCheck(message: MessageEntity): Boolean {
        // Messages without a server id are left untouched
        val serverId = message.serverId ?: return false
        val localMessage = getByServerId(serverId)

        if (localMessage == null) {
            // Message doesn't exist locally, insert it
            insert(message)
            return true
        } else {
            // Message exists, check version
            if (message.version > localMessage.version) {
                // Server version is newer, update local
                update(message.copy(id = localMessage.id))
                return true
            }
            return false
        }
    }
}
