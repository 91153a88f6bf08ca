/*
 * Loads teacher-panel grade data from GradeRepository in viewModelScope and exposes it to the UI
 * as read-only LiveData backed by private mutable fields. Each loader sets isLoading, fetches in a
 * coroutine, posts either the result or an error text, then clears isLoading. Session info and
 * per-class grade info go to separate lists, but all three loaders share isLoading and
 * errorMessage, so one finishing call can clear the flag while another is still running.
 */
package ir.melvetia.myapplication.viewmodel.teacherPanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ir.melvetia.myapplication.data.dao0.GradeSessionInfo
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.model.GradeSessionStudentInfo

import kotlinx.coroutines.launch

/**
 * لایه‌ی ViewModel مسئول مدیریت داده‌های UI و ارتباط با لایه‌ی Repository برای عملیات GradeInfo.
 */
class GradeInfoViewModel(private val repository: GradeRepository) : ViewModel() {

    // داده‌های خروجی برای نمایش در UI
    private val _gradeInfoList = MutableLiveData<List<GradeSessionStudentInfo>>()
    val gradeInfoList: LiveData<List<GradeSessionStudentInfo>> = _gradeInfoList

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    // داده‌های مربوط به GradeSessionInfo
    private val _gradeSessionInfoList = MutableLiveData<List<GradeSessionInfo>>()
    val gradeSessionInfoList: LiveData<List<GradeSessionInfo>> = _gradeSessionInfoList


    fun loadGradeSessionInfoByStudentId(studentId: String) {
        // setValue requires the main thread, so this method must be called from it; the coroutine
        // runs on viewModelScope's main dispatcher, which is why the finally block can also use
        // value.
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val data = repository.getGradeSessionInfoByStudentId(studentId)
                _gradeSessionInfoList.postValue(data)
            } catch (e: Exception) {
                // A null localizedMessage falls back to the fixed Persian text, so errorMessage
                // always receives a non-null string.
                _errorMessage.postValue(e.localizedMessage ?: "خطا در دریافت اطلاعات جلسات")
            } finally {
                _isLoading.value = false
            }
        }
    }



    /**
     * بارگذاری اطلاعات کامل GradeInfo با جزئیات.
     * @param classId شناسه کلاس درسی.
     */
    fun loadGradeInfoByClassId(classId: Int) {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val data = repository.getGradeInfoByClassId(classId)
                _gradeInfoList.postValue(data)
                // Loading is cleared in both branches rather than in finally; postValue delivers
                // the list on a later main-thread pass, so observers may see isLoading turn false
                // first.
                _isLoading.value = false

            } catch (e: Exception) {
                _errorMessage.postValue(e.localizedMessage ?: "خطا در دریافت اطلاعات نمرات")
                _isLoading.value = false

            }
        }
    }



    /**
     * بارگذاری اطلاعات کامل GradeInfo با جزئیات.
     * @param classId شناسه دانش آموز.
     */
    fun loadGradeInfoByStudentID(classId: Int) {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val data = repository.getGradeInfoByClassId(classId)
                _gradeInfoList.postValue(data)
                _isLoading.value = false

            } catch (e: Exception) {
                _errorMessage.postValue(e.localizedMessage ?: "خطا در دریافت اطلاعات نمرات")
                _isLoading.value = false

            }
        }
    }

}
