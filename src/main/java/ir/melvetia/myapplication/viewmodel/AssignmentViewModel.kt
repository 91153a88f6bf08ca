/*
 * Passes exam and class data from AssignmentRepository to the UI. Writes are launched in
 * viewModelScope, so they are cancelled when the ViewModel is cleared, and reads are returned as
 * LiveData.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.data.repository.AssignmentRepository
import ir.melvetia.myapplication.model.ExamWithClassName
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AssignmentViewModel(private val repository: AssignmentRepository) : ViewModel() {

    /**
     * The insert runs in a child coroutine, and the returned Job completes only after that child
     * finishes.
     */
    fun insert(exam: ExamEntity): Job = viewModelScope.launch {
        launch {
            repository.insert(exam)
        }
    }

    fun delete(exam: ExamEntity): Job = viewModelScope.launch {
        repository.delete(exam)
    }

    fun deleteExam(exam: ExamWithClassName): Job = viewModelScope.launch {
        repository .softDeleteExam(exam.id)
    }

    fun getClassesForTeacher(teacherId: String): LiveData<List<ClassEntity>> {
        return repository.getClassesForTeacher(teacherId)
    }

    fun getExams(classId: Int): LiveData<List<ExamWithClassName>> {
        // Converts the repository's Flow into LiveData that collects while it is observed.
        return repository.getExamsForClass(classId).asLiveData()
    }

}
