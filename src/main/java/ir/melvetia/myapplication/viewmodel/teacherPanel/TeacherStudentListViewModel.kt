/*
 * Keeps the teacher's full student list and the current search text in two state flows and exposes
 * their combination as `students`, which re-filters whenever either one changes. `loadStudents`
 * has to be called before anything but an empty list appears. After that, `setSearchQuery` only
 * narrows the list already held and never queries the repository again.
 */
package ir.melvetia.myapplication.viewmodel.teacherPanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.repository.teacherPanel.TeacherStudentListRepository
import ir.melvetia.myapplication.model.TeacherStudent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TeacherStudentListViewModel(
    private val repository: TeacherStudentListRepository
) : ViewModel() {

    private val _allStudents = MutableStateFlow<List<TeacherStudent>>(emptyList())
    private val _searchText = MutableStateFlow("")
    /**
     * Holds the running collection so that a later `loadStudents` call cancels the previous
     * teacher's stream first; without this, two collectors would keep overwriting `_allStudents`
     * in turn.
     */
    private var loadJob: Job? = null

    /**
     * A blank query such as "  " passes the whole list through. Otherwise the filter keeps a
     * student when name, lastName or className contains the query ignoring case, so "ali" matches
     * "Ali". Collection stops 5000 ms after the last subscriber leaves, and the flow starts as an
     * empty list.
     */
    val students: StateFlow<List<TeacherStudent>> =
        combine(_searchText, _allStudents) { searchQuery, studentList ->
            if (searchQuery.isBlank()) {
                studentList
            } else {
                studentList.filter {
                    it.name.contains(searchQuery, ignoreCase = true) ||
                            it.lastName.contains(searchQuery, ignoreCase = true) ||
                            it.className.contains(searchQuery, ignoreCase = true)
                }
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun loadStudents(teacherId: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // collect کردن از Flow
            repository.getStudentsForTeacher(teacherId).collect { studentList ->
                _allStudents.value = studentList
            }
        }
    }

    fun setSearchQuery(query: String) {
        _searchText.value = query
    }
}
