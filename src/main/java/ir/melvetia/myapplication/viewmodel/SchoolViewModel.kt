/*
 * Holds the school list and one formatted school label as LiveData for the UI, and fills both
 * through the repository in viewModelScope coroutines. Insert and delete each reload the whole
 * list afterward, so schools is replaced rather than edited in place.
 */
package ir.melvetia.myapplication.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.data.repository.SchoolRepository
import kotlinx.coroutines.launch

class SchoolViewModel(private val repository: SchoolRepository) : ViewModel() {

    private val _schools = MutableLiveData<List<SchoolEntity>>()
    val schools: LiveData<List<SchoolEntity>> get() = _schools

    private val _schoolName = MutableLiveData<String>()
    val schoolName: LiveData<String> get() = _schoolName

    fun loadSchools() {
        viewModelScope.launch {
            _schools.value = repository.getAllSchools()
        }
    }

    fun addSchool(school: SchoolEntity) {
        viewModelScope.launch {
            repository.insertSchool(school)
            // This runs only after insertSchool returns in this coroutine, so the reloaded list
            // includes the new row; loadSchools starts its own coroutine.
            loadSchools()
        }
    }

    fun fetchSchoolName(serverId: Int) {
        viewModelScope.launch {
            val school = repository.getSchoolByServerId(serverId)
            Log.d("schoolschool",school.toString());
            Log.d("schoolschool",serverId.toString());
            // The label is region, a fixed word, name and school code joined by spaces, with a
            // trailing space; a null lookup posts a fixed not-found message instead.
            _schoolName.postValue(
                if (school != null)
                    ""+school.region+" آموزشگاه "+school.name+" "+school.schoolCode+" "
                else "مدرسه یافت نشد"
            )
        }
    }

    fun deleteSchool(school: SchoolEntity) {
        viewModelScope.launch {
            repository.deleteSchool(school)
            loadSchools()
        }
    }
}
