/*
 * Builds ClassListViewModel for ViewModelProvider, passing in the ClassRepository and
 * TeacherRepository this factory holds; a request for any other class fails with
 * IllegalArgumentException.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.ClassRepository
import ir.melvetia.myapplication.data.repository.TeacherRepository
import ir.melvetia.myapplication.viewmodel.ClassListViewModel

class ClassListViewModelFactory(
    private val classRepository: ClassRepository,
    private val teacherRepository: TeacherRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true when ViewModel itself is requested, so the unchecked cast
        // to T holds in every case that passes this check.
        if (modelClass.isAssignableFrom(ClassListViewModel::class.java)) {
            // ارسال نمونه‌های Repository به سازنده ViewModel
            return ClassListViewModel(classRepository, teacherRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
