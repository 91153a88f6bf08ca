/*
 * Builds a CommentViewModel for a ViewModelProvider, passing it the CommentRepository held by this
 * factory.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.CommentRepository
import ir.melvetia.myapplication.viewmodel.CommentViewModel

class CommentViewModelFactory(
    private val repository: CommentRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CommentViewModel::class.java)) {
            return CommentViewModel(repository) as T
        }
        // Any other requested class ends here, and the exception message carries that class's
        // name.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
