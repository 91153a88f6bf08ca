/*
 * Builds a LatestActivityViewModel for a ViewModelProvider from the LatestActivityRepository
 * passed to this factory.
 */
package ir.melvetia.myapplication.factory.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.LatestActivityRepository
import ir.melvetia.myapplication.viewmodel.teacherPanel.LatestActivityViewModel

class LatestActivityViewModelFactory(
    private val repository: LatestActivityRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only this class and its supertypes pass the check; any other class makes create throw,
        // with the class name in the message.
        if (modelClass.isAssignableFrom(LatestActivityViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LatestActivityViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
