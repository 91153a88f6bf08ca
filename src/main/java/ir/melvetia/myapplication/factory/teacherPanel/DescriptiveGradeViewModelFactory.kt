/*
 * Lets a ViewModelProvider build DescriptiveGradeViewModel with the repository given to this
 * factory, since that ViewModel takes a constructor argument.
 */
package ir.melvetia.myapplication.factory.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.DescriptiveGradeRepository
import ir.melvetia.myapplication.viewmodel.teacherPanel.DescriptiveGradeViewModel

class DescriptiveGradeViewModelFactory(
    private val repository: DescriptiveGradeRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class falls through to the IllegalArgumentException below.
        if (modelClass.isAssignableFrom(DescriptiveGradeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DescriptiveGradeViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
