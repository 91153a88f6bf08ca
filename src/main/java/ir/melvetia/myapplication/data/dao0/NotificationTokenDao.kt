/*
 * Stores push-notification device tokens per user and tracks their sync with a server. upsertToken
 * keys on the device token, inserting a fresh row or reactivating the existing one, and
 * markOldTokensDeleted can then retire that user's other tokens. Unsynced rows are read back, and
 * updateSyncStatus records the server id.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.NotificationTokenEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationTokenDao {
    @Query("SELECT * FROM notification_tokens WHERE userId = :userId AND status = 'active' AND isDeleted = 0")
    fun getActiveTokensForUser(userId: String): Flow<List<NotificationTokenEntity>>

    @Query("SELECT * FROM notification_tokens WHERE deviceToken = :deviceToken LIMIT 1")
    suspend fun getByDeviceToken(deviceToken: String): NotificationTokenEntity?

    @Query("SELECT * FROM notification_tokens WHERE isSynced = 0")
    suspend fun getUnsyncedTokens(): List<NotificationTokenEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(token: NotificationTokenEntity)

    @Update
    suspend fun update(token: NotificationTokenEntity)

    /**
     * Soft delete: the rows are kept but no longer returned by getActiveTokensForUser.
     */
    @Query("UPDATE notification_tokens SET isDeleted = 1, status = 'inactive' WHERE userId = :userId AND deviceToken != :deviceToken")
    suspend fun markOldTokensDeleted(userId: String, deviceToken: String)

    @Query("UPDATE notification_tokens SET isSynced = :isSynced, serverId = :serverId WHERE id = :localId")
    suspend fun updateSyncStatus(localId: Int, isSynced: Boolean, serverId: Int?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(token: NotificationTokenEntity)

    /**
     * Lookup is by device token only, so a token found under another user is moved to the given
     * userId.
     */
    suspend fun upsertToken(
        userId: String,
        deviceToken: String,
        deviceType: String = "android"
    ) {
        // getByDeviceToken filters on neither userId nor isDeleted, so a deleted row for this
        // token is found and revived as well.
        val existing = getByDeviceToken(deviceToken)
        if (existing == null) {
            insert(
                NotificationTokenEntity(
                    userId = userId,
                    deviceToken = deviceToken,
                    deviceType = deviceType
                )
            )
        } else {
            // Update last updated timestamp and reactivate the token
            existing.updatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            existing.status = "active"
            existing.deleted = false
            update(existing.copy(userId = userId))
        }
    }
}
