/*
 * Builds the teacher panel's MainViewModel for a ViewModelProvider from the MainRepository held
 * here.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.MainRepository
import ir.melvetia.myapplication.ui.teacherPanel.MainViewModel

class MainViewModelFactory(
    private val repository: MainRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A ViewModelProvider calls create only when its store has no ViewModel under that key
        // yet, so each owner gets one instance.
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            return MainViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
