package ir.melvetia.myapplication.viewmodel.teacherPanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import ir.melvetia.myapplication.data.repository.teacherPanel.DescriptiveGradeInfoRepository
import ir.melvetia.myapplication.model.DescriptiveGradeInfo

class DescriptiveGradeInfoViewModel(private val repository: DescriptiveGradeInfoRepository) : ViewModel() {

    // استفاده از .asLiveData() برای تبدیل Flow به LiveData
    // این کار باعث می‌شود UI به طور خودکار با هر مقدار جدید Flow آپدیت شود.
    val allGradeLevels: LiveData<List<DescriptiveGradeLevelEntity>> =
        repository.allGradeLevels.asLiveData()

    // تابع برای دریافت اطلاعات نمره توصیفی یک کلاس خاص
    fun getGradeInfoByClassId(classId: Int): LiveData<List<DescriptiveGradeInfo>> {
        // Each call builds a new LiveData with its own collection, so observe one returned
        // instance.
        return repository.getGradeInfoForClass(classId).asLiveData()
    }
}
