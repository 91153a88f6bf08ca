/*
 * Links TeacherRepository to the UI: the repository's teacher stream becomes LiveData for
 * observers, and insert and delete requests are forwarded in coroutines launched on
 * viewModelScope.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.data.repository.TeacherRepository
import kotlinx.coroutines.launch

class TeacherViewModel(private val repository: TeacherRepository) : ViewModel() {

    /**
     * asLiveData collects the repository stream only while the LiveData has active observers.
     */
    val allTeachers: LiveData<List<Teacher>> = repository.getAllTeachers().asLiveData()

    fun insertTeacher(firstName: String, lastName: String, specialty: String?, phone: String?, personalId: String) {
        viewModelScope.launch {
            repository.insertTeacher(firstName, lastName, specialty, phone, personalId)
        }
    }

    fun deleteTeacher(id: Int) {
        viewModelScope.launch {
            repository.deleteTeacherById(id)
        }
    }




}
