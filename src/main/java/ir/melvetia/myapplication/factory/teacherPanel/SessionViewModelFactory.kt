/*
 * Builds the SessionViewModel from the unnamed package, using the SessionRepository this factory
 * holds.
 */
package ir.melvetia.myapplication.factory.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.SessionRepository
import unnamed.SessionViewModel

class SessionViewModelFactory(
    private val repository: SessionRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This test passes for SessionViewModel or any of its supertypes, so the cast below
        // returns an object that modelClass accepts.
        if (modelClass.isAssignableFrom(SessionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SessionViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
