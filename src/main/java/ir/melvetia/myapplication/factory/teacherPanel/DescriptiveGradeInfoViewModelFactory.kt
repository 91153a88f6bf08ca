/*
 * Builds a DescriptiveGradeInfoViewModel for a ViewModelProvider, giving every instance the one
 * DescriptiveGradeInfoRepository object held by this factory.
 */
package ir.melvetia.myapplication.factory.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.DescriptiveGradeInfoRepository
import ir.melvetia.myapplication.viewmodel.teacherPanel.DescriptiveGradeInfoViewModel

class DescriptiveGradeInfoViewModelFactory(
    private val repository: DescriptiveGradeInfoRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check is true when DescriptiveGradeInfoViewModel can be assigned to modelClass, so a
        // supertype request is also served.
        if (modelClass.isAssignableFrom(DescriptiveGradeInfoViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DescriptiveGradeInfoViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
