/*
 * Builds a map from school id to that school's classes, each paired with its stats, for one
 * teacher. loadAllClassData fetches classes and then stats, posting each into its own LiveData.
 * The mediator caches the latest value of each source and regroups whenever either changes.
 * Loading and error state are exposed separately.
 */
package ir.melvetia.myapplication.viewmodel.teacherPanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.teacherPanel.ClassWithSchoolName
import ir.melvetia.myapplication.data.dao0.teacherPanel.FullClassStats
import ir.melvetia.myapplication.data.repository.teacherPanel.SchoolClassListRepository
import kotlinx.coroutines.launch

class SchoolClassListViewModel(
    private val repository: SchoolClassListRepository
) : ViewModel() {

    // داده‌های خام
    private val _schoolClassesWithSchoolName = MutableLiveData<List<ClassWithSchoolName>>()
    private val _fullClassStats = MutableLiveData<List<FullClassStats>>()
    // آخرین مقدار هر منبع تا زمانی که منبع دیگر هم مقداردهی شود
    private var currentClassesList: List<ClassWithSchoolName>? = null
    /**
     * Both caches stay null until their source first emits, and grouping waits until both are set.
     */
    private var currentStatsList: List<FullClassStats>? = null

    // جریان خطا
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    // جریان وضعیت بارگذاری
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    // خروجی نهایی (Map شده به مدارس)
    private val _classesWithStats = MediatorLiveData<Map<Int, List<ClassDataWithStats>>>()
    val classesWithStats: LiveData<Map<Int, List<ClassDataWithStats>>> = _classesWithStats

    /**
     * A MediatorLiveData observes its sources only while it has an active observer, so the caches
     * update only while classesWithStats is observed.
     */
    init {
        // لاجیک ترکیب داده‌ها
        _classesWithStats.addSource(_schoolClassesWithSchoolName) { list ->
            currentClassesList = list
            combineAndGroupData()
        }
        _classesWithStats.addSource(_fullClassStats) { list ->
            currentStatsList = list
            combineAndGroupData()
        }
    }

    private fun combineAndGroupData() {
        val classes = currentClassesList
        val stats = currentStatsList

        if (classes != null && stats != null) {
            // Stats are indexed by serverId for lookup; with duplicate serverIds, associateBy
            // keeps the last entry.
            val statsMap = stats.associateBy { it.serverId }

            // ۱. ترکیب کلاس‌ها و آمار
            val combinedList = classes.map { classInfo ->
                ClassDataWithStats(
                    classInfo = classInfo,
                    stats = statsMap[classInfo.serverId]
                )
            }

            // ۲. گروه‌بندی بر اساس schoolId
            val groupedMap = combinedList.groupBy { it.classInfo.schoolId }

            _classesWithStats.postValue(groupedMap)
        }
    }

    fun loadAllClassData(teacherId: Int) {
        // setValue must run on the main thread, so this method must be called from it.
        _isLoading.value = true
        viewModelScope.launch {
            try {
                // دریافت دو جریان داده به ترتیب و بروزرسانی لیست‌های موقت (Trigger شدن ترکیب)
                val classes = repository.getSchoolClassesListWithSchoolName(teacherId)
                // On a reload, this emission regroups the new classes with the previous stats
                // until the new stats arrive.
                _schoolClassesWithSchoolName.postValue(classes)

                val stats = repository.getFullClassStats(teacherId)
                _fullClassStats.postValue(stats)
            } catch (e: Exception) {
                // If fetching classes throws, stats are never requested. A fixed message is used
                // when the exception has no localized message.
                _errorMessage.postValue(e.localizedMessage ?: "خطا در دریافت اطلاعات کلاس‌ها")
            } finally {
                // The loading flag is cleared on both success and failure.
                _isLoading.postValue(false)
            }
        }
    }
}
