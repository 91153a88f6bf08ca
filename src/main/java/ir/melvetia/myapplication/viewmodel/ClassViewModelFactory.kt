/*
 * Gives ViewModelProvider a ClassViewModel holding the passed ClassRepository. The unchecked cast
 * is suppressed for the whole method, and a class other than ClassViewModel or one of its
 * supertypes throws IllegalArgumentException.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.ClassRepository

class ClassViewModelFactory(
    private val repository: ClassRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ClassViewModel::class.java)) {
            return ClassViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
