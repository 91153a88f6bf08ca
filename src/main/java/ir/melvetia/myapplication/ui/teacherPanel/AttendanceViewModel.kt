/*
 * Holds the attendance list for one class and publishes it to observers through LiveData. Loading
 * and writes run in viewModelScope coroutines that call the repository. Both loadTodayAttendance
 * and insertOrUpdateAttendance replace the list with the repository's current result, or with an
 * empty list if an exception is thrown. markAttendance builds a record and writes it but does not
 * reload the list.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.teacherPanel.StudentWithTodayAttendance
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.repository.teacherPanel.attendanceRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class AttendanceViewModel(
    private val repository: attendanceRepository
) : ViewModel() {

    /**
     * Set only from viewModelScope coroutines, which run on the main dispatcher, so assigning
     * value directly is allowed here.
     */
    private val _todayAttendance = MutableLiveData<List<StudentWithTodayAttendance>>()
    val todayAttendance: LiveData<List<StudentWithTodayAttendance>> = _todayAttendance

    fun loadTodayAttendance(classId: Long) {
        viewModelScope.launch {
            try {
                val data = repository.getStudentAttendance(classId)
                _todayAttendance.value = data
            } catch (e: Exception) {
                Log.e("AttendanceViewModel", "Failed to load today's attendance", e)
                // Observers get an empty list on failure, which looks the same as a class with no
                // students; only the log tells them apart.
                _todayAttendance.value = emptyList()
            }
        }
    }

    fun markAttendance(
        studentId: String,
        sessionNumber: Int,
        classId: Int,
        status: String,
        isJustified: Int = 0,
        description: String? = null,
        createdAt: Date? = null
    ) {
        viewModelScope.launch {
            // اگر createdAt نال بود از تاریخ امروز استفاده کن
            val formattedDate = createdAt?.let {
                // A caller-supplied date keeps only the day, "yyyy-MM-dd", and the fallback
                // stores today's day in the same shape.
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
            } ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

            // یا اگر می‌خواهید همیشه تاریخ دقیق با زمان باشد:
            val fullTimestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

            // The trailing positional arguments (fullTimestamp, classId, false, 0, null) fill the
            // constructor slots after createdAt in order, so they depend on that parameter order.
            val record = AttendanceRecord(
                0,
                studentId = studentId.toString(),
                sessionNumber = sessionNumber,
                status = status,
                isJustified = isJustified,
                description = description ?: "",
                dateAssigned = formattedDate,        // از ورودی
                createdAt = fullTimestamp,
                fullTimestamp,
                classId,
                false,
                0,
                null
            )
            repository.markAttendance(record)
        }
    }

    fun insertOrUpdateAttendance(attendanceRecord: AttendanceRecord, classId: Long) {
        viewModelScope.launch {
            try {
                repository.insertOrUpdateAttendance(attendanceRecord)
                // Reloading after the write lets observers see the saved change without a separate
                // loadTodayAttendance call.
                val decData = repository.getStudentAttendance(classId)
                _todayAttendance.value= decData
            } catch (e: Exception) {
                _todayAttendance.value = emptyList()
            }
        }
    }


}
