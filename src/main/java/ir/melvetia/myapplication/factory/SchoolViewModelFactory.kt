/*
 * Builds a SchoolViewModel for a ViewModelProvider, sharing this factory's single SchoolRepository
 * object with every instance it creates.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.SchoolRepository
import ir.melvetia.myapplication.viewmodel.SchoolViewModel

class SchoolViewModelFactory(
    private val repository: SchoolRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SchoolViewModel::class.java)) {
            return SchoolViewModel(repository) as T
        }
        // A request for any unrelated ViewModel class fails here, and the message names that
        // class.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
