/*
 * Builds a GradeViewModel for a ViewModelProvider, handing it the GradeRepository this factory was
 * built with.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.viewmodel.GradeViewModel

class GradeViewModelFactory(
    private val repository: GradeRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GradeViewModel::class.java)) {
            return GradeViewModel(repository) as T
        }
        // Every class other than GradeViewModel or one of its supertypes is rejected here.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
