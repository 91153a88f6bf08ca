/*
 * Keeps one class's weekly schedule in LiveData for the UI. loadSchedule fetches the class's
 * entries from the repository, and updateSchedule and deleteSchedule change an entry and then
 * reload that same class, so observers see the result. Each call runs in viewModelScope, so its
 * work stops when the ViewModel is cleared.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity
import ir.melvetia.myapplication.data.repository.WeeklyScheduleRepository
import kotlinx.coroutines.launch

class WeeklyScheduleViewModel (
    private val repository: WeeklyScheduleRepository
) : ViewModel() {

    private val _weeklySchedule = MutableLiveData<List<WeeklyScheduleEntity>>()
    val weeklySchedule: LiveData<List<WeeklyScheduleEntity>> get() = _weeklySchedule

    // دریافت لیست کامل برنامه هفتگی کلاس
    fun loadSchedule(classId: Int) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // allowed.
            _weeklySchedule.value = repository.getWeeklyScheduleByClassId(classId)
        }
    }

    // ویرایش یک کارت از برنامه هفتگی
    fun updateSchedule(entity: WeeklyScheduleEntity) {
        viewModelScope.launch {
            repository.update(entity)
            loadSchedule(entity.class_id)
        }
    }

    // حذف نرم کارت برنامه هفتگی
    fun deleteSchedule(id: Int, updatedAt: String, classId: Int) {
        viewModelScope.launch {
            repository.softDelete(id, updatedAt)
            loadSchedule(classId)
        }
    }
}
