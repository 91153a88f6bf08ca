/*
 * Creates a DescriptiveGradesSimpleViewModel directly from a DescriptiveGradeDao, with no
 * repository between them; every instance built gets the same dao object.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import ir.melvetia.myapplication.viewmodel.DescriptiveGradesSimpleViewModel

class DescriptiveGradesSimpleVMFactory(
    private val dao: DescriptiveGradeDao
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true for DescriptiveGradesSimpleViewModel itself and for each of its
        // supertypes.
        if (modelClass.isAssignableFrom(DescriptiveGradesSimpleViewModel::class.java)) {
            return DescriptiveGradesSimpleViewModel(dao) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
