/*
 * Builds SchoolClassListViewModel around the repository given to the factory, since
 * ViewModelProvider cannot pass constructor arguments itself; any other requested class throws
 * IllegalArgumentException naming it.
 */
package ir.melvetia.myapplication.ui.teacherPanel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.SchoolClassListRepository
import ir.melvetia.myapplication.viewmodel.teacherPanel.SchoolClassListViewModel

class SchoolClassListViewModelFactory(
    private val repository: SchoolClassListRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of the view model, such as ViewModel itself.
        if (modelClass.isAssignableFrom(SchoolClassListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SchoolClassListViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
