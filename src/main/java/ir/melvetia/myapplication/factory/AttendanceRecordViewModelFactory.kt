/*
 * Builds an AttendanceRecordViewModel when a ViewModelProvider asks for one, giving every instance
 * this factory creates the same AttendanceRecordRepository object.
 */
package ir.melvetia.myapplication.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.repository.AttendanceRecordRepository
import ir.melvetia.myapplication.viewmodel.AttendanceRecordViewModel

class AttendanceRecordViewModelFactory(
    private val repository: AttendanceRecordRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This test passes when modelClass is AttendanceRecordViewModel or one of its supertypes,
        // so asking for plain ViewModel also gets an AttendanceRecordViewModel.
        if (modelClass.isAssignableFrom(AttendanceRecordViewModel::class.java)) {
            return AttendanceRecordViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
