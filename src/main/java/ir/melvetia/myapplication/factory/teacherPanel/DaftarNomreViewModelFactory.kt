/*
 * Builds a DaftarNomreViewModel from an attendanceRepository, the same repository type that
 * AttendanceViewModelFactory uses.
 */
package ir.melvetia.myapplication.factory.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.attendanceRepository
import ir.melvetia.myapplication.viewmodel.teacherPanel.DaftarNomreViewModel

class DaftarNomreViewModelFactory(
    private val repository: attendanceRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DaftarNomreViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DaftarNomreViewModel(repository) as T
        }
        // Requests for any class that cannot hold a DaftarNomreViewModel stop here, with the class
        // name in the message.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
