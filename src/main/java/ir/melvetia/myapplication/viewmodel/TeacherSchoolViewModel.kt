/*
 * Keeps one teacher's school links in LiveData and rereads them through the repository after every
 * insert, update or delete. Each change runs in viewModelScope, waits for the repository call,
 * then calls loadSchoolsByTeacher with the record's teacherId, which launches its own coroutine to
 * fetch the list again. Sync reads the unsynced records, passes each to a caller-supplied suspend
 * function, and then stores it as synced with a new timestamp.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity
import ir.melvetia.myapplication.data.repository.TeacherSchoolRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class TeacherSchoolViewModel(private val repository: TeacherSchoolRepository) : ViewModel() {

    private val _teacherSchools = MutableLiveData<List<TeacherSchoolEntity>>()
    val teacherSchools: LiveData<List<TeacherSchoolEntity>> = _teacherSchools

    fun loadSchoolsByTeacher(teacherId: String) {
        viewModelScope.launch {
            // Assigned with value rather than postValue because viewModelScope runs on the main
            // dispatcher.
            _teacherSchools.value = repository.getSchoolsByTeacher(teacherId)
        }
    }

    fun addTeacherSchool(teacherSchool: TeacherSchoolEntity) {
        viewModelScope.launch {
            repository.insertTeacherSchool(teacherSchool)
            // Runs only after the insert returns, so the reread includes the new row; if the
            // insert throws, no reload follows.
            loadSchoolsByTeacher(teacherSchool.teacherId) // بروزرسانی لیست مدارس دبیر
        }
    }

    fun updateTeacherSchool(teacherSchool: TeacherSchoolEntity) {
        viewModelScope.launch {
            repository.updateTeacherSchool(teacherSchool)
            loadSchoolsByTeacher(teacherSchool.teacherId) // بروزرسانی لیست مدارس دبیر
        }
    }

    fun deleteTeacherSchool(teacherSchool: TeacherSchoolEntity) {
        viewModelScope.launch {
            repository.deleteTeacherSchool(teacherSchool)
            loadSchoolsByTeacher(teacherSchool.teacherId) // بروزرسانی لیست مدارس دبیر
        }
    }
    /**
     * Records are handled in order, and the first failure ends the loop. Records already marked
     * stay synced. The shown list is not reloaded afterwards.
     */
    fun syncUnsyncedTeacherSchools(syncFunction: suspend (TeacherSchoolEntity) -> Unit) {
        viewModelScope.launch {
            val unsyncedSchools = repository.getUnsyncedTeacherSchools()
            try {
                unsyncedSchools.forEach { school ->
                    syncFunction(school) // عملیات همگام‌سازی
                    // Marked only after syncFunction returns; copy keeps every other field
                    // unchanged.
                    repository.updateTeacherSchool(
                        school.copy(
                            updatedAt = GradeEntity.Companion.getCurrentDateTime(),
                            isSynced = true
                        )
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not swallowed by the general catch
                // below.
                throw e
            } catch (e: Exception) {
                // Remaining records stay unsynced for a later call.
            }
        }
    }
}
