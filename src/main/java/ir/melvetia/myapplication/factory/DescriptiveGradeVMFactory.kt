/*
 * Supplies DescriptiveGradesViewModel2 with a DescriptiveGradeDao directly, with no repository in
 * between, and throws for any other requested class.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import ir.melvetia.myapplication.viewmodel.DescriptiveGradesViewModel2

class DescriptiveGradeVMFactory(
    private val descriptiveGradeDao: DescriptiveGradeDao
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T { // فقط یک پارامتر ورودی
        if (modelClass.isAssignableFrom(DescriptiveGradesViewModel2::class.java)) {
            return DescriptiveGradesViewModel2(descriptiveGradeDao) as T
        }
        // The message ends with the requested class name, so a wrong request shows "Unknown
        // ViewModel class: " followed by that class's modelClass.name.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
