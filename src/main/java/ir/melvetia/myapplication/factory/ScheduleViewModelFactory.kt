/*
 * Builds a ScheduleViewModel that needs both the Application and a UsersRepository; this is the
 * only factory in this set that takes two constructor values.
 */
package ir.melvetia.myapplication.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.UsersRepository
import ir.melvetia.myapplication.viewmodel.ScheduleViewModel

/**
 * Placed on the class, this suppression covers the whole class rather than just the cast in
 * create.
 */
@Suppress("UNCHECKED_CAST")
class ScheduleViewModelFactory(
    private val application: Application,
    private val repository: UsersRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ScheduleViewModel::class.java)) {
            return ScheduleViewModel(application, repository) as T
        }
        // Any class other than ScheduleViewModel or one of its supertypes is rejected here; unlike
        // the other factories, this message does not name the class.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
