/*
 * Reads and writes attendance_records through Room, matching students to users by national code
 * and treating session 1 on today's date as the daily attendance record. The reads start from
 * students and left-join the other tables, so every student of the class is listed even without a
 * user row or an attendance record. The writes either insert or replace a whole record, update it
 * by its key, or change selected fields while marking the row unsynced.
 */
package ir.melvetia.myapplication.data.dao0.teacherPanel

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.AttendanceRecord

@Dao
 interface StudentAttendanceDao {

    /**
     * A student with no session-1 record for today still appears, with null status, isJustified
     * and description; date('now') gives the current UTC date.
     */
    @Query("""
    SELECT 
        s.nationalCode AS id,
        u.firstname AS name,
        u.lastName AS attendanceLastName,
        a.status,
        a.isJustified,
        a.description
    FROM students s
    LEFT JOIN users u ON u.username = s.nationalCode
    LEFT JOIN attendance_records a 
        ON s.nationalCode = a.studentId 
        AND a.sessionNumber = 1
        AND date(a.recordedAt) = date('now')
    WHERE s.classId = :classId
""")
    suspend fun getStudentsWithTodayAttendanceByClass(classId: Long): List<StudentWithTodayAttendance>

    /**
     * With REPLACE, a row that clashes on a unique key is deleted and this one is inserted in its
     * place; the call returns the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttendance(attendance_records: AttendanceRecord): Long

    @Update
    suspend fun updateAttendance(attendance_records: AttendanceRecord)

    // به‌روزرسانی حضور و غیاب همراه با افزایش versionCode
    @Query("""
    UPDATE attendance_records 
    SET status = :status, 
        isJustified = :isJustified, 
        description = :description, 
        updatedAt = :updatedAt, 
        isSynced = 0, 
        versionCode = versionCode + 1 
    WHERE studentId = :studentId AND classId = :classId AND sessionNumber = :sessionNumber 
    AND versionCode = (SELECT versionCode FROM attendance_records WHERE studentId = :studentId 
    AND classId = :classId AND sessionNumber = :sessionNumber)
""")
    /**
     * Each matching row gets isSynced set to 0 and its versionCode raised by one.
     */
    suspend fun updateAttendanceWithVersion(
        studentId: String,
        classId: Int,
        sessionNumber: Int,
        status: String,
        isJustified: Int,
        description: String?,
        updatedAt: String
    )

    @Query("""
    SELECT * FROM attendance_records 
    WHERE studentId = :studentId 
    AND classId = :classId 
    AND sessionNumber = 1
    AND date(recordedAt) = date('now')
    LIMIT 1
""")
    suspend fun getTodayAttendance(studentId: String, classId: Int): AttendanceRecord?

    @Query("""
    SELECT s.nationalCode, u.firstname AS name, u.lastName, s.fatherName
    FROM students s
    LEFT JOIN users u ON u.username = s.nationalCode
    WHERE s.classId = :classId 
    ORDER BY name ASC
    """)
    /**
     * Students with no users row get a null name, and SQLite sorts nulls first in ascending order.
     */
    suspend fun getStudentForDaftarNomre(classId: Long): List<studentForDaftarNomre>
}
