/*
 * Builds a TeacherViewModel for a ViewModelProvider, passing it this factory's TeacherRepository.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.TeacherRepository
import ir.melvetia.myapplication.viewmodel.TeacherViewModel

class TeacherViewModelFactory(
    private val repository: TeacherRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TeacherViewModel::class.java)) {
            // Here the suppression sits on the return alone, so only this unchecked cast to the
            // erased T is silenced.
            @Suppress("UNCHECKED_CAST")
            return TeacherViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
