/*
 * Exposes the class and teacher lists from SchoolDao as LiveData for screens to observe, and
 * writes a class's teacher through the DAO in viewModelScope coroutines, so callers return at once
 * and pending writes are cancelled when the ViewModel is cleared.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.SchoolDao
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.Teacher
import kotlinx.coroutines.launch

class ManagerTeacherViewModel(private val dao: SchoolDao) : ViewModel() {

    val allClasses: LiveData<List<ClassEntity>> = dao.getAllClasses()        // کل کلاس‌ها
    val allTeachers: LiveData<List<Teacher>> = dao.getAllTeachers()


    /**
     * Logs the pair under the tag teacherClassesSabt, then passes teacherId, null included,
     * unchanged to updateTeacherForClass.
     */
    fun assignTeacherToClass(classId: Int, teacherId: Int?) {
        viewModelScope.launch {
            Log.d("teacherClassesSabt","$classId $teacherId")
            dao.updateTeacherForClass(classId, teacherId)
        }
    }

    fun updateClassTeacher(classId: Int, teacherId: Int?) {
        viewModelScope.launch {
            Log.d("ViewModel", "Updating class $classId with teacher $teacherId")
            dao.updateClassTeacher(classId, teacherId)
            // Logged only after the DAO call returns in the same coroutine.
            Log.d("ViewModel", "Update completed")
        }
    }


}
