/*
 * Exposes the DAO's class and teacher lists as LiveData and writes a class's teacher assignment in
 * a coroutine bound to the ViewModel's lifetime.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.SchoolDao
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.Teacher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClassTeacherViewModel(
    private val schoolDao: SchoolDao
) : ViewModel() {

    val allClasses: LiveData<List<ClassEntity>> = schoolDao.getAllClasses()
    val allTeachers: LiveData<List<Teacher>> = schoolDao.getAllTeachers()

    /**
     * A null teacherId is passed to the DAO unchanged; the returned Job lets a caller wait for or
     * cancel the write.
     */
    fun assignTeacherToClass(classId: Int, teacherId: Int?): Job = viewModelScope.launch {
        schoolDao.updateClassTeacher(classId, teacherId)
    }
}
