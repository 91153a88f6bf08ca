/*
 * Loads the students of one class for the grade book and exposes them, a loading flag and an error
 * text as StateFlows. loadStudents raises the flag, asks the repository, and lowers the flag in
 * finally, whether the fetch succeeds or throws.
 */
package ir.melvetia.myapplication.viewmodel.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.teacherPanel.studentForDaftarNomre
import ir.melvetia.myapplication.data.repository.teacherPanel.attendanceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DaftarNomreViewModel(
    private val repository: attendanceRepository
) : ViewModel() {

    private val _students = MutableStateFlow<List<studentForDaftarNomre>>(emptyList())
    val students: StateFlow<List<studentForDaftarNomre>> = _students

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage

    fun loadStudents(classId: Long) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                val result = repository.getStudentForDaftarNomre(classId)
                _students.value = result
            } catch (e: Exception) {
                // When the fetch throws, students keeps its previous value and only this fixed
                // message is published.
                _errorMessage.value = "خطا در دریافت لیست دانش‌آموزان"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
