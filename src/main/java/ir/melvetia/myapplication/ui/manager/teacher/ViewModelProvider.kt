/*
 * Wraps the users screen factory in an object that shares its name with the AndroidX
 * ViewModelProvider. The parent type is therefore written with its full package name.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import androidx.lifecycle.ViewModel
import ir.melvetia.myapplication.data.repository.UsersRepository

/** Holder of the users screen factory, imported as ViewModelProvider.UsersViewModelFactory. */
object ViewModelProvider {

    /**
     * Builds UsersViewModel with the repository it was given.
     */
    class UsersViewModelFactory(
        private val repository: UsersRepository
    ) : androidx.lifecycle.ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also passes for a supertype such as ViewModel, and it receives a
            // UsersViewModel.
            if (modelClass.isAssignableFrom(UsersViewModel::class.java)) {
                return UsersViewModel(repository) as T
            }
            // Any other requested class fails here, with its name in the message.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
