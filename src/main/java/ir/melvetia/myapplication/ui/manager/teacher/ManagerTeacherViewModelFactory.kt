/*
 * Builds ManagerTeacherViewModel over a given SchoolDao when a ViewModelProvider asks for it. Any
 * other class throws IllegalArgumentException.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.dao0.SchoolDao

class ManagerTeacherViewModelFactory(
    private val dao: SchoolDao
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of ManagerTeacherViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(ManagerTeacherViewModel::class.java)) {
            return ManagerTeacherViewModel(dao) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
