/*
 * Exposes a student's descriptive grades as LiveData: loadGrades queries the DAO on the IO
 * dispatcher and posts the resulting list for observers.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DescriptiveGradesSimpleViewModel(private val dao: DescriptiveGradeDao) : ViewModel() {

    private val _grades = MutableLiveData<List<DescriptiveGradeInfo2>>()
    val grades: LiveData<List<DescriptiveGradeInfo2>> = _grades

    fun loadGrades(studentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val gradesList = dao.getDescriptiveGradesForStudent(studentId)
            // postValue is required because this runs off the main thread; each call replaces the
            // previous list.
            _grades.postValue(gradesList)
        }
    }
}
