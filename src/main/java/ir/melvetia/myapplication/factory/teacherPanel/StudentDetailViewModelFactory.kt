/*
 * Builds a StudentDetailViewModel for a ViewModelProvider, handing every instance it creates the
 * same StudentDetailRepository.
 */
package ir.melvetia.myapplication.factory.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.StudentDetailRepository
import ir.melvetia.myapplication.viewmodel.teacherPanel.StudentDetailViewModel

class StudentDetailViewModelFactory(
    private val repository: StudentDetailRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each time create runs, a new StudentDetailViewModel is built; reuse within one owner
        // comes from the provider's store, not from this factory.
        if (modelClass.isAssignableFrom(StudentDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return StudentDetailViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
