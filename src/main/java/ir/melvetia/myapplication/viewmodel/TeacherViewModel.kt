/*
 * Fetches one teacher's name from the repository in viewModelScope and publishes it through
 * teacherName.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.repository.TeacherRepository
import kotlinx.coroutines.launch

class TeacherViewModel(private val repository: TeacherRepository) : ViewModel() {

    private val _teacherName = MutableLiveData<String>()
    val teacherName: LiveData<String> = _teacherName

    fun loadTeacherName(teacherId: String) {
        viewModelScope.launch {
            val name = repository.getTeacherName(teacherId)
            // postValue sends the name to the main thread. If two loads post before it runs, only
            // the last is delivered.
            _teacherName.postValue(name)
        }
    }
}
