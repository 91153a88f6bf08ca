/*
 * Connects the student screens to StudentRepository. Reads are exposed as a StateFlow or as
 * LiveData, and writes are started as coroutines in viewModelScope, so they are cancelled when the
 * ViewModel is cleared. studentDetails holds an empty list until loadStudentDetails succeeds, and
 * a failure is only logged. The nested factory is how this ViewModel gets its repository when a
 * ViewModelProvider creates it.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.StudentDetailDto
import ir.melvetia.myapplication.data.dao0.StudentWithUser
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.data.repository.StudentRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class StudentViewModel(private val repository: StudentRepository) : ViewModel() {

    /**
     * Starts as an empty list, so observers get a non-null value before any load finishes.
     */
    private val _studentDetails = MutableLiveData<List<StudentDetailDto>>(emptyList())
    val studentDetails: LiveData<List<StudentDetailDto>> get() = _studentDetails


    // A flow that emits the list of all students
    val students: StateFlow<List<Student>> = repository.getAllStudents()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList()
        )

    /**
     * Each call returns a new LiveData that runs the query once, when it first becomes active. It
     * does not refresh after later inserts, updates or deletes.
     */
    fun getStudents(schoolId: Int): LiveData<List<StudentWithUser>> = liveData {
        emit(repository.getSchoolStudents(schoolId = schoolId))
    }

    // Insert a new student
    fun insertStudent(student: Student) = viewModelScope.launch {
        repository.insertStudent(student)
    }

    fun loadStudentDetails(studentCode:String) = viewModelScope.launch {
        try {
            val details = repository.studentFullDetail(studentCode)
            // postValue can be called from any thread. If the repository throws, the catch skips
            // this line and the previous list stays published.
            _studentDetails.postValue(details)
            Log.d("StudentDetailFragment", "Loaded student details: ${details.size} items")
        } catch (e: Exception) {
            Log.e("StudentDetailFragment", "Error loading student details", e)
        }
    }



    // Update an existing student
    fun updateStudent(student: Student) = viewModelScope.launch {
        repository.updateStudent(student)
    }

    // Delete a student
    fun deleteStudent(student: Student) = viewModelScope.launch {
        repository.deleteStudent(student)
    }

    // Soft delete a student
    fun softDeleteStudent(studentId: Int) = viewModelScope.launch {
        repository.softDeleteStudent(studentId)
    }

    // Get a student by national code
    suspend fun getStudentByNationalCode(nationalCode: String): Student? {
        // Because this is a suspend pass-through, callers must run it in a coroutine, and any
        // exception from the repository reaches them unhandled.
        return repository.getStudentByNationalCode(nationalCode)
    }

    // ViewModel Factory
    class StudentViewModelFactory(private val repository: StudentRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also matches a request for ViewModel itself or any other supertype
            // of StudentViewModel, and a StudentViewModel is returned in those cases too.
            if (modelClass.isAssignableFrom(StudentViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return StudentViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
