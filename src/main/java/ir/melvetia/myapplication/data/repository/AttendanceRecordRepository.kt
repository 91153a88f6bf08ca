/*
 * Wraps AttendanceRecordDao and stamps the timestamps on writes: insert sets createdAt and
 * updatedAt, and update refreshes only updatedAt. Reads pass through as LiveData for observers or
 * as suspend lists. One suspend read turns partial rows into LastRecordItem values for display.
 * getUnsyncedAttendances and markAsSynced work as a pair: a caller reads the unsynced rows,
 * handles them, then marks each one by id.
 */
package ir.melvetia.myapplication.data.repository

import androidx.lifecycle.LiveData
import ir.melvetia.myapplication.data.dao0.AttendanceRecordDao
import ir.melvetia.myapplication.data.dao0.LastRecordPartial
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.ui.studentPanel.adapter.LastRecordItem
import ir.melvetia.myapplication.utils.getCurrentTimestamp

class AttendanceRecordRepository(private val dao: AttendanceRecordDao) {


    /**
     * Every item gets the same iconRes passed in by the caller, and null details become an empty
     * string, so a row with details = null shows blank text. An empty DAO result gives an empty
     * list.
     */
    suspend fun getAttendanceAsLastItems(studentId: String, iconAttendance: Int): List<LastRecordItem> {
        val records: List<LastRecordPartial> = dao.getAttendanceRecordsPartial(studentId) // لیست اولیه
        return records.map {
            LastRecordItem(
                title = it.title,
                details = it.details ?: "",
                date = it.date,
                iconRes = iconAttendance
            )
        }
    }

    suspend fun getAbsenceCount(studentId: String) : Int {
        return dao.getAbsenceCount(studentId)
    }

    suspend fun insert(record: AttendanceRecord) {
        // One timestamp goes into both fields, so a newly inserted record starts with createdAt
        // equal to updatedAt.
        val timestamp = getCurrentTimestamp()
        val updatedRecord = record.copy(
            createdAt = timestamp,
            updatedAt = timestamp
        )
        dao.insertAttendance(updatedRecord)
    }

    suspend fun update(record: AttendanceRecord) {
        // Only updatedAt is replaced, so createdAt keeps whatever value the passed-in record
        // already carries.
        val updatedRecord = record.copy(
            updatedAt = getCurrentTimestamp()
        )
        dao.updateAttendance(updatedRecord)
    }

    suspend fun delete(record: AttendanceRecord) {
        dao.deleteAttendance(record)
    }

    fun getAttendancesByStudent(studentId: String): LiveData<List<AttendanceRecord>> {
        return dao.getAttendancesByStudent(studentId)
    }

    fun getAttendancesByClassAndDate(classId: Int, date: String): LiveData<List<AttendanceRecord>> {
        return dao.getAttendancesByClassAndDate(classId, date)
    }

    suspend fun getUnsyncedAttendances(): List<AttendanceRecord> {
        return dao.getUnsyncedAttendances()
    }

    /**
     * Records are marked by id one at a time, so syncing n records takes n separate DAO calls.
     */
    suspend fun markAsSynced(id: Int) {
        dao.markAsSynced(id)
    }
}
