/*
 * Builds a TeacherSchoolViewModel for a ViewModelProvider from the TeacherSchoolRepository given
 * to this factory.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.TeacherSchoolRepository
import ir.melvetia.myapplication.viewmodel.TeacherSchoolViewModel

class TeacherSchoolViewModelFactory(
    private val repository: TeacherSchoolRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This test passes for TeacherSchoolViewModel itself or a supertype such as ViewModel; a
        // subclass of it fails and falls through to the throw.
        if (modelClass.isAssignableFrom(TeacherSchoolViewModel::class.java)) {
            return TeacherSchoolViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
