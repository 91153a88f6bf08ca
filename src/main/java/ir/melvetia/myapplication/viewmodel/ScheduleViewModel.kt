package ir.melvetia.myapplication.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.ScheduleEventInDb
import ir.melvetia.myapplication.data.dao0.getAllStudentsForAParentDataClass
import ir.melvetia.myapplication.data.repository.UsersRepository
import ir.melvetia.myapplication.ui.parent.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Events follow whichever student ID is current, and changing it swaps the query without
 * recreating the ViewModel.
 */
class ScheduleViewModel(
    application: Application,
    val repository: UsersRepository // Repository dependency injected
) : AndroidViewModel(application) {

    // SessionManager instance, to be used locally to read the persisted ID
    private val sessionManager = SessionManager(application)

    // 1. Manage the ID value.
    // We initialize it from the ID persisted in SessionManager.
    // If null, we provide a default fallback ID.
    private val _currentStudentId = MutableStateFlow(
        sessionManager.getSelectedStudentId() ?: "default_id"
    )

    val currentStudentId: StateFlow<String> = _currentStudentId.asStateFlow()

    // 2. Use the StateFlow with flatMapLatest to get the data stream.
    val allEvents: LiveData<List<ScheduleEventInDb>> = _currentStudentId
        .flatMapLatest { studentId ->
            // For every new studentId received, call the repository function.
            repository.getScheduleEventsForStudent(studentId)
        }
        // Convert the Flow<List<ScheduleEventInDb>> to LiveData for the UI.
        .asLiveData(viewModelScope.coroutineContext)

// Public function to allow the UI to update the student ID
    fun setStudentId(newId: String) {
        // MutableStateFlow already drops equal values, so a repeated ID never restarts the event
        // query.
        if (_currentStudentId.value != newId) {
            // flatMapLatest cancels the previous student's query and subscribes to the new one.
            _currentStudentId.value = newId
        }
    }
    /**
     * A new SimpleDateFormat is made per call because instances are not thread-safe. Null or
     * unparseable input yields Date(0).
     */
    private fun parseDate(dateString: String): Date {
        return try {
            // Dates are expected in the "yyyy-MM-dd" format
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString) ?: Date(0)
        } catch (e: Exception) {
            // Any exception maps to epoch, so a bad string cannot be told apart from a real epoch
            // value.
            Date(0) // Return epoch time if parsing fails
        }
    }

    // LiveData for the UI to observe the list of students
    fun getAllStudentsForAParent(username: String): LiveData<List<getAllStudentsForAParentDataClass>> {
        // Collect the Flow from the Repository and convert it to LiveData.
        // The viewModelScope ensures the collection lifecycle is managed correctly.
        return repository.getAllStudentsForAParent(username).asLiveData(viewModelScope.coroutineContext)
    }

}
