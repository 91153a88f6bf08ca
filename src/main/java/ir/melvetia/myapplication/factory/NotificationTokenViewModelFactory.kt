/*
 * Creates NotificationTokenViewModel from a NotificationTokenRepository and a userId that is fixed
 * when the factory is built, so each ViewModel this factory returns is bound to that user.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.NotificationTokenRepository
import ir.melvetia.myapplication.viewmodel.NotificationTokenViewModel

class NotificationTokenViewModelFactory(
    private val repository: NotificationTokenRepository,
    private val userId: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NotificationTokenViewModel::class.java)) {
            // The suppression applies only to this return statement.
            @Suppress("UNCHECKED_CAST")
            return NotificationTokenViewModel(repository, userId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
