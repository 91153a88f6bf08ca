/*
 * Loads classes and teachers from two repositories into LiveData that the UI observes. Each load
 * runs in viewModelScope and reports any exception through the shared errorMessage LiveData
 * instead of throwing. The two loads are independent and may be called in any order.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.data.repository.ClassRepository
import ir.melvetia.myapplication.data.repository.TeacherRepository
import kotlinx.coroutines.launch

class ClassListViewModel(
    private val classRepository: ClassRepository,
    private val teacherRepository: TeacherRepository
) : ViewModel() {

    private val _classes = MutableLiveData<List<ClassEntity>>()
    val classes: LiveData<List<ClassEntity>> = _classes

    private val _teachers = MutableLiveData<List<Teacher>>()
    val teachers: LiveData<List<Teacher>> = _teachers

    /**
     * Both loads share this field, so a later failure overwrites an earlier message and observers
     * see only the latest.
     */
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    fun loadClasses() {
        viewModelScope.launch {
            try {
                // Always queries school id 1, because the caller passes no id.
                val classList = classRepository.getClassesBySchoolId(1)
                _classes.postValue(classList)
            } catch (e: Exception) {
                // On failure, classes keeps its previous value. A null e.message is printed as
                // "null" by the string template.
                _errorMessage.postValue("خطا در بارگذاری کلاس\u200cها: ${e.message}")
            }
        }
    }

    fun loadTeachers() {
        viewModelScope.launch {
            try {
                val teacherList = teacherRepository.getAllTeachersList()
                _teachers.postValue(teacherList)
            } catch (e: Exception) {
                _errorMessage.postValue("خطا در بارگذاری معلم\u200cها: ${e.message}")
            }
        }
    }
}
