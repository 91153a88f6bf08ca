/*
 * Builds the teacher panel's AttendanceViewModel from an attendanceRepository;
 * DaftarNomreViewModelFactory is built from the same repository type.
 */
package ir.melvetia.myapplication.factory.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.teacherPanel.attendanceRepository
import ir.melvetia.myapplication.ui.teacherPanel.AttendanceViewModel

class AttendanceViewModelFactory(
    private val repository: attendanceRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This test matches AttendanceViewModel or any of its supertypes; any other class falls
        // through to the IllegalArgumentException below.
        if (modelClass.isAssignableFrom(AttendanceViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AttendanceViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
