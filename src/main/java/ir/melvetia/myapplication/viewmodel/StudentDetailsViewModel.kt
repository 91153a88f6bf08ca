/*
 * Looks up a student's grade level by national code and publishes whether it falls in the
 * elementary range, as LiveData with three outcomes: true, false or null.
 */
package ir.melvetia.myapplication.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.ClassDao
import kotlinx.coroutines.launch

class StudentDetailsViewModel(private val classDao:ClassDao) : ViewModel() {

    private val _isElementaryStudent = MutableLiveData<Boolean?>()
    val isElementaryStudent: LiveData<Boolean?> get() = _isElementaryStudent

    fun checkStudentGradeLevel(nationalCode: String) {
        viewModelScope.launch {
            try {
                val gradeLevel = classDao.getPaieForStudent(nationalCode)
                Log.d("isElementary",gradeLevel.toString());
                // Only levels 1 through 6 give true; a null level gives false, and so does a level
                // such as 7.
                _isElementaryStudent.value = gradeLevel != null && gradeLevel in 1..6
            } catch (e: Exception) {
                _isElementaryStudent.value = null // null means the grade level could not be checked
            }
        }
    }
}
