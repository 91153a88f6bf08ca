/*
 * Loads one school's students into LiveData when asked. students holds no value until the first
 * loadSchoolStudents call completes.
 */
package ir.melvetia.myapplication.ui.manager.student

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.StudentWithUser
import ir.melvetia.myapplication.data.repository.StudentRepository
import kotlinx.coroutines.launch

class StudentViewModel1(private val repository: StudentRepository) : ViewModel() {

    private val _students = MutableLiveData<List<StudentWithUser>>()
    val students: LiveData<List<StudentWithUser>> = _students

    fun loadSchoolStudents(schoolId: Int) {
        viewModelScope.launch {
            try {
                // Setting value directly works because viewModelScope runs on the main dispatcher.
                // If the query throws, an empty list is published instead, so observers cannot
                // tell a failure from a school with no students.
                _students.value = repository.getSchoolStudents(schoolId)
            } catch (e: Exception) {
                e.printStackTrace()
                _students.value = emptyList()
            }
        }
    }
}
