/*
 * Holds a teacher's latest activities in observable LiveData, filled from the repository. A delete
 * soft-deletes one item by its original id and type, then reloads the whole list. All work runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package ir.melvetia.myapplication.viewmodel.teacherPanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.repository.teacherPanel.LatestActivityRepository
import ir.melvetia.myapplication.model.LatestActivityItem
import kotlinx.coroutines.launch

class LatestActivityViewModel(
    private val repository: LatestActivityRepository
) : ViewModel() {

    private val _activities = MutableLiveData<List<LatestActivityItem>>()
    val activities: LiveData<List<LatestActivityItem>> = _activities

    fun loadActivities(teacherId: String) {
        viewModelScope.launch {
            val list = repository.getLatestActivities(teacherId)
            // Setting value directly is allowed here because viewModelScope resumes on the main
            // thread.
            _activities.value = list
        }
    }

    // تابع حذف منطقی فعالیت‌ها از لیست آخرین فعالیت‌ها
    fun deleteActivity(item: LatestActivityItem, teacherId: String) {
        // The reload is launched only after softDeleteItem returns, so the refreshed list reflects
        // the delete.
        viewModelScope.launch {
            // اجرای حذف منطقی
            repository.softDeleteItem(item.originalId, item.type)
            // رفرش مجدد لیست
            loadActivities(teacherId)
        }
    }
}
