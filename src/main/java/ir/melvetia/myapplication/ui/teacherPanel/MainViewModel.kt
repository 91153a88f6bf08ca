/*
 * Loads a student's school name, grade level and latest activities from MainRepository, and
 * handles logout. Each public method starts a coroutine in viewModelScope, awaits repository calls
 * in order and writes the results into private MutableLiveData that is exposed read-only. Logout
 * clears local data first and only then emits the logout event.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.repository.MainRepository
import ir.melvetia.myapplication.model.ActivityItemForStudentLast
import ir.melvetia.myapplication.utils.Event
import kotlinx.coroutines.launch

class MainViewModel(private val repository: MainRepository) : ViewModel() {


    private val _logoutEvent = MutableLiveData<Event<Unit>>()
    val logoutEvent: LiveData<Event<Unit>> = _logoutEvent

    private val _schoolName = MutableLiveData<String>()
    private val _schoolId = MutableLiveData<String>()
    val schoolName: LiveData<String> = _schoolName
    val schoolId: LiveData<String> = _schoolId

    private val _gradeLevel = MutableLiveData<String>()
    val gradeLevel: LiveData<String> = _gradeLevel

    private val _latestActivities = MutableLiveData<List<ActivityItemForStudentLast>>()
    val latestActivities: LiveData<List<ActivityItemForStudentLast>> = _latestActivities

    /**
     * Both lookups run one after the other in one coroutine, so the grade is requested only after
     * the school name arrives, and an exception from either call stops the steps after it.
     */
    fun loadStudentDetails(schoolId: Int, studentId: String) {
        viewModelScope.launch {
            val name = repository.getSchoolName(schoolId)
            _schoolName.value = name

            val grade = repository.getStudentGradeLevel(studentId)
            _gradeLevel.value = grade
        }
    }

    fun loadLatestActivities(studentId: String) {
        viewModelScope.launch {

            val latestActivities = repository.getLatestActivitiesForStudent(studentId)
            _latestActivities.value = latestActivities


        }
    }


    fun onLogoutConfirmed() {
        viewModelScope.launch {
            try {
                repository.clearAllLocalData()
                // This is reached only when the clear returns normally; if it throws, the catch
                // logs the error and no logout event is emitted.
                _logoutEvent.postValue(Event(Unit))
                Log.d("LogoutProcess", "Data cleared successfully. Event posted.")
            } catch (e: Exception) {
                Log.e("LogoutProcess", "Error during logout", e)
            }
        }
    }
}
