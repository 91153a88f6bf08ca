/*
 * Exposes user data from UsersRepository to the UI, for use by the manager's teacher screens and
 * by parent and student views. Writes are launched as coroutines in viewModelScope. Most reads
 * turn a repository Flow into LiveData tied to the ViewModel's coroutine context. Each read method
 * builds a new LiveData on every call, so a screen should observe the instance it gets back rather
 * than call the method again on each refresh.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ir.melvetia.myapplication.data.dao0.DescriptiveGradeResult
import ir.melvetia.myapplication.data.dao0.LastCommentSummary
import ir.melvetia.myapplication.data.dao0.RecentCommentSummary
import ir.melvetia.myapplication.data.dao0.RecentGradeSummary
import ir.melvetia.myapplication.data.dao0.StudentDisciplineInfo
import ir.melvetia.myapplication.data.dao0.SubjectAverageScore
import ir.melvetia.myapplication.data.dao0.getAllStudentsForAParentDataClass
import ir.melvetia.myapplication.data.dao0.lastExam
import ir.melvetia.myapplication.data.dao0.parentChild
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.data.repository.UsersRepository

import androidx.lifecycle.asLiveData

import kotlinx.coroutines.launch

class UsersViewModel(private val repository: UsersRepository) : ViewModel() {


    /**
     * Built once when the ViewModel is constructed and filtered by the fixed role value 4, so
     * every observer of this ViewModel shares the same LiveData.
     */
    val teachers: LiveData<List<Users>> = repository.getUsersByRole(4)

    /**
     * Returns the launched Job. Because viewModelScope is cancelled when the ViewModel is cleared,
     * a write still running at that point is cancelled too.
     */
    fun insertUser(user: Users) = viewModelScope.launch {
        repository.insertUser(user)
    }

    fun updateUser(user: Users) = viewModelScope.launch {
        repository.updateUser(user)
    }

    /**
     * Only the id is passed on, and how the record is marked as deleted is left to the repository.
     */
    fun softDeleteUser(userId: Int) = viewModelScope.launch {
        repository.softDeleteUser(userId)
    }

    /**
     * One-shot lookup: the LiveData holds no value until the suspend call returns, then gets
     * exactly one value, which may be null. Later changes to the user are not pushed, unlike
     * getUserByUsernameFlow.
     */
    fun getUserByUsername(username: String): LiveData<Users?> {
        val liveData = MutableLiveData<Users?>()
        viewModelScope.launch {
            liveData.value = repository.getUserByUsername(username)
        }
        return liveData
    }

    fun getUserByUsernameFlow(username: String): LiveData<Users?> {
        // asLiveData collects the Flow only while the LiveData has an active observer. It stops
        // collecting after a timeout once observers leave and restarts when they return.
        return repository.getUserByUsernameFlow(username).asLiveData(viewModelScope.coroutineContext)
    }

    fun getFirstListedChild(username: String): LiveData<Users?> {
        return repository.getFirstListedChild(username).asLiveData(viewModelScope.coroutineContext) // Use Flow converter
    }

    fun getRecentCommentSummary(username: String): LiveData<List<RecentCommentSummary>?> {
        return repository.getRecentCommentSummary(username).asLiveData(viewModelScope.coroutineContext)
    }


    fun getAllStudentsForAParent(username: String): LiveData<List<getAllStudentsForAParentDataClass>> {
        return repository.getAllStudentsForAParent(username).asLiveData(viewModelScope.coroutineContext) // Use asLiveData()
    }

    fun getFirstListedChildFull(username: String): LiveData<parentChild?> {
        return repository.getFirstListedChildFull(username) // Use Flow converter
            .asLiveData(viewModelScope.coroutineContext)
    }

    fun getSelectedChildFull(username: String): LiveData<parentChild?> {
        return repository.getSelectedChildFull(username) // Use Flow converter
            .asLiveData(viewModelScope.coroutineContext)
    }

    fun getLastComment(username: String): LiveData<LastCommentSummary?> {
        return repository.getLastComment(username).asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * The value is nullable, so observers must handle null as well as a count.
     */
    fun getStudentPaie(username: String): LiveData<Int?> {
        return repository.getStudentPaie(username)
            .asLiveData(viewModelScope.coroutineContext)
    }

    fun getStudentOverallData(username: String): LiveData<StudentDisciplineInfo?> {
        return repository.getStudentOverallData(username) // Use Flow converter
            .asLiveData(viewModelScope.coroutineContext)
    }

    fun getRecentSubjectAveragesFlow(username: String): LiveData<List<SubjectAverageScore>> {
        return repository.getRecentSubjectAveragesFlow(username) // Use Flow converter
            .asLiveData(viewModelScope.coroutineContext)
    }

    fun getTwoRecentGradeSummaries(username: String): LiveData<List<RecentGradeSummary>?> {
        return repository.getTwoRecentGradeSummaries(username).asLiveData(viewModelScope.coroutineContext)
    }

    fun getDescriptiveGrades(username: String): LiveData<List<DescriptiveGradeResult>?> {
        return repository.getDescriptiveGrades(username) // Use Flow converter
            .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * Like the other Flow-based reads, each call starts its own upstream collection.
     */
    fun lastExam(username: String): LiveData<lastExam?> {
        return repository.lastExam(username)
            .asLiveData(viewModelScope.coroutineContext)
    }
}
