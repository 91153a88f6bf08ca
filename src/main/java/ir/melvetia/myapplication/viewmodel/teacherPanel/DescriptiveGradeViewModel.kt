package ir.melvetia.myapplication.viewmodel.teacherPanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import ir.melvetia.myapplication.data.entity.DescriptiveGradeEntity
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import ir.melvetia.myapplication.data.repository.teacherPanel.DescriptiveGradeRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Writes and one-off queries run on Dispatchers.IO in viewModelScope, so pending work is cancelled
 * when the ViewModel is cleared.
 */
class DescriptiveGradeViewModel(
    private val repository: DescriptiveGradeRepository
) : ViewModel() {

    // LiveData for all levels
    val allGradeLevels: LiveData<List<DescriptiveGradeLevelEntity>> = repository.allGradeLevels.asLiveData()



    /**
     * ثبت یا به‌روزرسانی یک نمره در پایگاه داده.
     */
    fun insertOrUpdateDescriptiveGrade(grade: DescriptiveGradeEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.insertOrUpdate(grade)
        }
    }

    /**
     * دریافت تمام نمرات ثبت شده برای یک جلسه خاص.
     * @param sessionId شناسه جلسه (session_id) که باید فیلتر شود.
     * @param onResult تابع بازگشتی که لیست نتایج را برمی‌گرداند.
     */
    fun getGradesForSession(sessionId: String, onResult: (List<DescriptiveGradeEntity>) -> Unit) {
        // If the repository call throws or the scope is cancelled first, onResult is never called.
        viewModelScope.launch(Dispatchers.IO) { // اجرای عملیات دیتابیس در ترد پس‌زمینه

            // فراخوانی متد تعلیق (suspend)
            val result = repository.getGradesForSession(sessionId)

            // بازگشت نتیجه به ترد اصلی
            withContext(Dispatchers.Main) {
                // Runs on the main thread, so the callback may update views directly.
                onResult(result)
            }
        }
    }

}
