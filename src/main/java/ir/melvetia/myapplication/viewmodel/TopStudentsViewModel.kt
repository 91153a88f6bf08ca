/*
 * Reads the school level from SchoolDao in viewModelScope and publishes whether it counts as
 * elementary.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.SchoolDao
import kotlinx.coroutines.launch

class TopStudentsViewModel(private val schoolDao: SchoolDao) : ViewModel() {

    private val _isElementarySchool = MutableLiveData<Boolean>()
    val isElementarySchool: LiveData<Boolean> = _isElementarySchool

    fun loadSchoolLevel() {
        viewModelScope.launch {
            val level = schoolDao.getSchoolLevel()
            // Only a level of 0 gives true; any other value, such as 1, gives false.
            _isElementarySchool.value = (level == 0)
        }
    }
}
