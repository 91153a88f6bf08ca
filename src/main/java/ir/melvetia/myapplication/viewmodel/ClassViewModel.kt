/*
 * Exposes the class list from ClassRepository to the UI in two forms: a StateFlow that a coroutine
 * fills by collecting the repository flow, and LiveData. Inserts are launched in viewModelScope.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.repository.ClassRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClassViewModel(private val repository: ClassRepository) : ViewModel() {

    private val _classes = MutableStateFlow<List<ClassEntity>>(emptyList())
    val classes: StateFlow<List<ClassEntity>> = _classes

    private var refreshJob: Job? = null

    init {
        refreshClasses()
    }
    val allClasses = repository.getAllClasses()
        .asLiveData()

    fun refreshClasses() {
        // Cancelling the earlier collector before launching a new one keeps at most one coroutine
        // writing _classes, so repeated refreshes don't stack collectors.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            repository.getAllClasses().collect { classList ->
                _classes.value = classList
            }
        }
    }

    fun addClass(classEntity: ClassEntity) {
        viewModelScope.launch {
            repository.insertClass(classEntity)
        }
    }
}
