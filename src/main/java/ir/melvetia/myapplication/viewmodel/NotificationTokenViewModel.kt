/*
 * Exposes one user's active notification tokens, sorted so the most recently updated comes first,
 * and forwards register, upsert and old-token cleanup requests to the repository. Writes run as
 * fire-and-forget coroutines in viewModelScope, so callers get no result back.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.NotificationTokenEntity
import ir.melvetia.myapplication.data.repository.NotificationTokenRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NotificationTokenViewModel(
    private val repository: NotificationTokenRepository,
    private val userId: String
) : ViewModel() {


        /**
         * Lazily starts collecting at the first subscriber and keeps collecting until the
         * ViewModel is cleared. Until the repository emits, readers see an empty list.
         */
        val activeTokens: StateFlow<List<NotificationTokenEntity>> =
            repository.getActiveTokensForUser(userId)
        .map { list -> list.sortedByDescending { it.updatedAt } }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    fun registerToken(deviceToken: String, deviceType: String = "android") {
        viewModelScope.launch {
            repository.registerToken(userId, deviceToken, deviceType)
        }
    }
    fun upsertToken(deviceToken: String, deviceType: String = "android") {
        viewModelScope.launch {
            repository.upsertToken(userId, deviceToken, deviceType)
        }
    }
    fun markOldTokensDeleted(currentDeviceToken: String) {
        viewModelScope.launch {
            repository.markOldTokensDeleted(userId, currentDeviceToken)
        }
    }
}
