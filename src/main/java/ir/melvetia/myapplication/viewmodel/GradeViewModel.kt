/*
 * Exposes a student's grades and related results to the UI as LiveData, running each repository
 * call in a coroutine on viewModelScope so the work is cancelled when the view model is cleared.
 * Write methods call the repository, publish a result where there is one, then launch
 * loadGradesByStudent for the grade's studentId so the grades list refreshes. Reads fill their own
 * LiveData, while getPastGradesForStudentSync is a suspend call that returns its list directly.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.GradeWithSessionDetails
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.repository.GradeRepository
import kotlinx.coroutines.launch

class GradeViewModel(private val repository: GradeRepository) : ViewModel() {

    /**
     * The mutable holders stay private and the UI observes only the read-only getters, so only
     * this class sets values.
     */
    private val _gradeToEdit = MutableLiveData<GradeEntity>()
    val gradeToEdit: LiveData<GradeEntity> get() = _gradeToEdit

    private val _weightedAverage = MutableLiveData<Double>()
    val weightedAverage: LiveData<Double> get() = _weightedAverage

    private val _grades = MutableLiveData<List<GradeEntity>>()
    val grades: LiveData<List<GradeEntity>> get() = _grades

    private val _insertResult = MutableLiveData<Long>()
    val insertResult: LiveData<Long> get() = _insertResult

    private val _updateResult = MutableLiveData<Int>()
    val updateResult: LiveData<Int> get() = _updateResult

    private val _deleteResult = MutableLiveData<Unit>()
    val deleteResult: LiveData<Unit> get() = _deleteResult

    private val _unsyncedGrades = MutableLiveData<List<GradeEntity>>()
    val unsyncedGrades: LiveData<List<GradeEntity>> get() = _unsyncedGrades

    /**
     * Uses postValue, which hands the value to the main thread asynchronously, whereas the other
     * loaders assign value directly inside the coroutine.
     */
    fun loadWeightedAverage(studentId: String) {
        viewModelScope.launch {
            val average = repository.getWeightedAverageByStudent(studentId)
            _weightedAverage.postValue(average)
        }
    }

    fun loadGradeForEdit(gradeId: Int) {
        viewModelScope.launch {
            _gradeToEdit.value = repository.getGradeById(gradeId)
        }
    }

    /**
     * The repository's Long result reaches insertResult before the list reload starts, and that
     * reload runs as a separate launch, so observers see the result before the refreshed grades.
     */
    fun insertNewGrade(newGrade: GradeEntity) {
        viewModelScope.launch {
            val result = repository.insertNewGrade(newGrade)
            _insertResult.value = result
            loadGradesByStudent(newGrade.studentId)
        }
    }

    fun insertOrReplaceGrade(grade: GradeEntity) {
        viewModelScope.launch {
            val result = repository.insertOrReplaceGrade(grade)
            _insertResult.value = result
            loadGradesByStudent(grade.studentId)
            // بعد از درج یا آپدیت، لیست نمرات جدید بارگذاری بشه
        }
    }
    /**
     * Unlike insertNewGrade, no insert result is published here; only the list is refreshed.
     */
    fun addGrade(grade: GradeEntity) {
        viewModelScope.launch {
            repository.insertGrade(grade)
            loadGradesByStudent(grade.studentId)
        }
    }

    fun updateExistingGrade(updatedGrade: GradeEntity) {
    }  suspend fun getPastGradesForStudentSync(studentId: String, classId: Int): List<GradeWithSessionDetails> {
        return repository.getGradesWithSessionDetailsForStudent(studentId,classId)
    }

    fun updateGrade(grade: GradeEntity) {
        viewModelScope.launch {
            val result = repository.updateGrade(grade)
            _updateResult.value = result
            loadGradesByStudent(grade.studentId)
        }
    }

    /**
     * deleteResult carries Unit only as a signal that the delete finished.
     */
    fun deleteGrade(grade: GradeEntity) {
        viewModelScope.launch {
            repository.deleteGrade(grade)
            _deleteResult.value = Unit
            loadGradesByStudent(grade.studentId)
        }
    }

    /**
     * Each call starts its own coroutine, so when several run close together _grades ends up
     * holding whichever finishes last.
     */
    fun loadGradesByStudent(studentId: String) {
        viewModelScope.launch {
            _grades.value = repository.getGradesByStudent(studentId)
        }
    }

    fun loadUnsyncedGrades() {
        viewModelScope.launch {
            _unsyncedGrades.value = repository.getUnsyncedGrades()
        }
    }

}
