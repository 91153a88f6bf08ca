/*
 * Holds one student's activities in observable LiveData, loaded from the repository by student id.
 * Deleting soft-deletes an item by its original id and type, then reloads the list. All work runs
 * in viewModelScope.
 */
package ir.melvetia.myapplication.viewmodel.teacherPanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.repository.teacherPanel.StudentDetailRepository
import ir.melvetia.myapplication.model.StudentActivityItem
import kotlinx.coroutines.launch

class StudentDetailViewModel(
    private val repository: StudentDetailRepository
) : ViewModel() {

    private val _activities = MutableLiveData<List<StudentActivityItem>>()
    val activities: LiveData<List<StudentActivityItem>> = _activities

    fun loadActivities(studentId: String) {
        viewModelScope.launch {
            val list = repository.getStudentActivities(studentId)
            // Assigning value is allowed because viewModelScope resumes on the main thread.
            _activities.value = list
        }
    }

    // تابع حذف منطقی فعالیت‌ها از صفحه جزئیات دانش‌آموز
    fun deleteActivity(item: StudentActivityItem, studentId: String) {
        // The reload starts only after softDeleteItem returns, so the deleted item is no longer
        // shown.
        viewModelScope.launch {
            // اجرای حذف منطقی
            repository.softDeleteItem(item.originalId, item.type)
            // رفرش مجدد لیست
            loadActivities(studentId)
        }
    }
}
