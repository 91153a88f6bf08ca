/*
 * Hands ViewModelProvider an AssignmentViewModel built around the given AssignmentRepository. Each
 * create call makes a new instance, and any other requested class is rejected with
 * IllegalArgumentException.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.AssignmentRepository
import ir.melvetia.myapplication.viewmodel.AssignmentViewModel

class AssignmentViewModelFactory(
    private val repository: AssignmentRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AssignmentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AssignmentViewModel(repository) as T
        }
        // Reached for any class that is neither AssignmentViewModel nor a supertype of it.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
