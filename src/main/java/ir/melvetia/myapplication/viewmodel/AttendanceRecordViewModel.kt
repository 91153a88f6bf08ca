/*
 * Exposes attendance record operations to the UI by running repository calls in viewModelScope, so
 * pending work is cancelled when the ViewModel is cleared. Writes are fire-and-forget, while the
 * two query methods hand back the repository's LiveData directly. The load methods fetch once and
 * post the result into private MutableLiveData, which is exposed read-only. Syncing walks the
 * unsynced records through a caller-supplied suspend function and marks each one synced only after
 * that function succeeds.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.repository.AttendanceRecordRepository
import ir.melvetia.myapplication.ui.studentPanel.adapter.LastRecordItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class AttendanceRecordViewModel(
    private val repository: AttendanceRecordRepository
) : ViewModel() {

    private val _lastRecordItems = MutableLiveData<List<LastRecordItem>>()
    val lastRecordItems: LiveData<List<LastRecordItem>> get() = _lastRecordItems
    private val _absenceCount = MutableLiveData<Int>()
    val absenceCount: LiveData<Int> = _absenceCount

    /**
     * The caller gets no result or error back, and the write is dropped if the ViewModel is
     * cleared before it runs.
     */
    fun insert(record: AttendanceRecord) {
        viewModelScope.launch {
            repository.insert(record)
        }
    }

    fun update(record: AttendanceRecord) {
        viewModelScope.launch {
            repository.update(record)
        }
    }

    fun delete(record: AttendanceRecord) {
        viewModelScope.launch {
            repository.delete(record)
        }
    }

    /**
     * No caching in this class; every call delegates to the repository again.
     */
    fun getAttendancesByStudent(studentId: String): LiveData<List<AttendanceRecord>> {
        return repository.getAttendancesByStudent(studentId)
    }

    fun getAttendancesByClassAndDate(classId: Int, date: String): LiveData<List<AttendanceRecord>> {
        return repository.getAttendancesByClassAndDate(classId, date)
    }

    /**
     * Records go in order, and the first failure stops the loop: with three unsynced records
     * failing on the second, only the first gets marked synced.
     */
    fun syncUnsyncedRecords(syncFunction: suspend (AttendanceRecord) -> Unit) {
        viewModelScope.launch {
            val unsyncedRecords = repository.getUnsyncedAttendances()
            try {
                for (record in unsyncedRecords) {
                    syncFunction(record)
                    repository.markAsSynced(record.id)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Remaining records stay unsynced for the next call.
            }
        }
    }

    fun loadLastRecordItems(studentId: String, iconAttendance: Int) {
        viewModelScope.launch {
            val items = repository.getAttendanceAsLastItems(studentId, iconAttendance)
            // If several loads finish before the main thread runs, postValue delivers only the
            // last value.
            _lastRecordItems.postValue(items)
        }
    }

    fun loadAbsenceCount(studentId: String) {
        viewModelScope.launch {
            val count = repository.getAbsenceCount(studentId)
            _absenceCount.postValue(count)
        }
    }
}
