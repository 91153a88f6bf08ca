/*
 * Wraps the notification-token DAO so a user's device token can be stored and earlier tokens
 * retired, with registerToken running both steps in order. Active tokens are returned as a Flow
 * straight from the DAO.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.NotificationTokenDao
import ir.melvetia.myapplication.data.entity.NotificationTokenEntity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow

class NotificationTokenRepository(private val dao: NotificationTokenDao) {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    suspend fun upsertToken(userId: String, deviceToken: String, deviceType: String = "android") {
        dao.upsertToken(userId, deviceToken, deviceType)
    }

    suspend fun markOldTokensDeleted(userId: String, currentDeviceToken: String) {
        dao.markOldTokensDeleted(userId, currentDeviceToken)
    }

    fun getActiveTokensForUser(userId: String): Flow<List<NotificationTokenEntity>> {
        return dao.getActiveTokensForUser(userId)
    }

    suspend fun registerToken(userId: String, deviceToken: String, deviceType: String = "android") {
        // The new token is written first and then passed as the current one, so the retire step
        // runs with it already stored.
        upsertToken(userId, deviceToken, deviceType)
        markOldTokensDeleted(userId, deviceToken)
    }
}
