/*
 * Builds a GradeInfoViewModel for a ViewModelProvider from a GradeRepository, the same repository
 * type that GradeViewModelFactory takes.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.viewmodel.teacherPanel.GradeInfoViewModel

class GradeInfoViewModelFactory(
    private val repository: GradeRepository
) : ViewModelProvider.Factory {
    /**
     * Generic T is erased at run time, so this cast goes unchecked; the isAssignableFrom test is
     * what ties the result to modelClass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GradeInfoViewModel::class.java)) {
            return GradeInfoViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
