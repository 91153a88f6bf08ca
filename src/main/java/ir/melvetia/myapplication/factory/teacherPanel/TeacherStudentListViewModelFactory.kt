/*
 * Builds a TeacherStudentListViewModel for a ViewModelProvider from the
 * TeacherStudentListRepository given to this factory.
 */
package ir.melvetia.myapplication.factory.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.TeacherStudentListRepository
import ir.melvetia.myapplication.viewmodel.teacherPanel.TeacherStudentListViewModel

class TeacherStudentListViewModelFactory(
    private val repository: TeacherStudentListRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This test matches TeacherStudentListViewModel or one of its supertypes; other classes
        // reach the throw, whose message names the class requested.
        if (modelClass.isAssignableFrom(TeacherStudentListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TeacherStudentListViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
