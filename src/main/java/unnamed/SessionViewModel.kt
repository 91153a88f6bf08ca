package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.SessionWithStudentGrade
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.repository.teacherPanel.SessionRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Date

class SessionViewModel(private val repository: SessionRepository) : ViewModel() {

    // The ID of the session that is currently selected or being worked on.
    private val _selectedSessionId = MutableLiveData<String>()
    val selectedSessionId: LiveData<String> = _selectedSessionId

    // --- LiveData for UI Observation using switchMap ---

    /**
     * This LiveData automatically updates whenever:
     * 1. A new session ID is selected (`_selectedSessionId` changes).
     * 2. The repository's flow for the selected session emits new data.
     * The UI can observe this LiveData to display the list of students for the selected session.
     */
    val sessionWithStudents: LiveData<List<SessionWithStudentGrade>> =
        _selectedSessionId.switchMap { sessionId ->
            // When sessionId changes, we query the repository for the corresponding data.
            // .asLiveData() converts the Flow from the repository into a LiveData for the UI.
            repository.studentListBySessionId(sessionId).asLiveData()
        }


    /**
     * Filled only by getSessionsByClassId, so it holds no value until that is called.
     */
    private val _sessionsByClassId = MutableLiveData<List<SessionEntity>>()
    val sessionsByClassId: LiveData<List<SessionEntity>> = _sessionsByClassId
    private var sessionsJob: Job? = null

    // --- Functions for Actions ---

    /**
     * Inserts a new session.
     * After insertion, it automatically triggers a refresh of the session list for the given class.
     */
    fun insertSession(session: SessionEntity) {
        viewModelScope.launch {
            // The refresh runs only after insertSession returns in this same coroutine, so the
            // reloaded list is read after the insert.
            repository.insertSession(session)
            // Refresh the list for the class this session belongs to.
            getSessionsByClassId(session.classId)
        }
    }

    fun getSessionsByClassId(classId: Int) {
        // Each emission replaces the whole list. The collection lasts until the next call or until
        // viewModelScope is cancelled. viewModelScope runs on the main thread, which setting value requires.
        sessionsJob?.cancel()
        sessionsJob = viewModelScope.launch {
            // Collect the data from the repository's flow.
            repository.getSessionsByClassId(classId).collect { sessions ->
                // Set the collected data on the LiveData, making it available to the UI.
                _sessionsByClassId.value = sessions
            }
        }
    }

    /**
     * Sets the current session ID.
     * This change will trigger `switchMap` to automatically fetch the new list of students for that session.
     */
    fun setSessionId(sessionId: String) {
        // setValue must run on the main thread. sessionWithStudents emits nothing until the first
        // ID is set here, because switchMap has no source before that.
        _selectedSessionId.value = sessionId
    }

    /**
     * Updates the weight and date of the session with the given ID.
     */
    fun updateSessionWeight(id: String, weight: Double, time: Date) = viewModelScope.launch {
        // Returns the Job so callers can wait for or cancel the update.
        repository.updateSessionWeight(id, weight, time)
    }
}
