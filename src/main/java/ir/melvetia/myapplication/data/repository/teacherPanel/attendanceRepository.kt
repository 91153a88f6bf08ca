/*
 * Wraps StudentAttendanceDao for the teacher panel. Two suspend reads return a class's students,
 * one joined with today's attendance and one in the studentForDaftarNomre shape. Two suspend
 * writers store an AttendanceRecord and both end in the same updateAttendanceWithVersion call, but
 * they decide between insert and update differently. All calls must run inside a coroutine.
 */
package ir.melvetia.myapplication.data.repository.teacherPanel

import ir.melvetia.myapplication.data.dao0.teacherPanel.StudentAttendanceDao
import ir.melvetia.myapplication.data.dao0.teacherPanel.StudentWithTodayAttendance
import ir.melvetia.myapplication.data.dao0.teacherPanel.studentForDaftarNomre
import ir.melvetia.myapplication.data.entity.AttendanceRecord

class attendanceRepository(private val studentAttendanceDao: StudentAttendanceDao) {


    suspend fun getStudentAttendance(classId: Long): List<StudentWithTodayAttendance> {
        return studentAttendanceDao.getStudentsWithTodayAttendanceByClass(classId)
    }

    suspend fun getStudentForDaftarNomre(classId: Long): List<studentForDaftarNomre> {
        return studentAttendanceDao.getStudentForDaftarNomre(classId)
    }

    /**
     * Insert-first upsert: in the new-row case it makes one DAO call, and it makes a second call
     * only when the insert returns -1, which this code reads as an existing row; the record's
     * version goes to the insert unchanged.
     */
    suspend fun insertOrUpdateAttendance(attendance: AttendanceRecord) {
        // ابتدا سعی در insert می‌کنیم
        val insertedId = studentAttendanceDao.insertAttendance(attendance)
        if (insertedId == -1L) { // یعنی قبلاً وجود داشته
            studentAttendanceDao.updateAttendanceWithVersion(
                studentId = attendance.studentId,
                classId = attendance.classId,
                sessionNumber = attendance.sessionNumber,
                status = attendance.status,
                isJustified = attendance.isJustified,
                description = attendance.description,
                updatedAt = attendance.updatedAt
            )
        }
    }

    /**
     * Read-first variant: the row found only decides insert versus update and its contents are not
     * reused; the lookup keys on student and class, so sessionNumber plays no part in that choice.
     */
    suspend fun markAttendance(attendance: AttendanceRecord) {
        val existingAttendance = studentAttendanceDao.getTodayAttendance(
            studentId = attendance.studentId,
            classId = attendance.classId
        )

        if (existingAttendance == null) {
            // New rows written here start at version 1, whatever version the caller set.
            studentAttendanceDao.insertAttendance(attendance.copy(version = 1))
        } else {
            studentAttendanceDao.updateAttendanceWithVersion(
                studentId = attendance.studentId,
                classId = attendance.classId,
                sessionNumber = attendance.sessionNumber,
                status = attendance.status,
                isJustified = attendance.isJustified,
                description = attendance.description,
                updatedAt = attendance.updatedAt
            )
        }
    }



}
