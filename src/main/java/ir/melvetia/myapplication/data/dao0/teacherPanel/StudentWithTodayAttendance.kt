package ir.melvetia.myapplication.data.dao0.teacherPanel

import androidx.room.ColumnInfo

/**
 * Attendance fields are all nullable, so a student with no attendance record still yields a row.
 * Only studentNationalCode is always present.
 */
data class StudentWithTodayAttendance(
    // فیلدهای Attendance
    val attendanceId: Long?,               // id از Attendance
    val attendanceStudentId: String?,      // studentId از Attendance
    val attendanceCreatedAt: String?,      // createdAt از Attendance
    @ColumnInfo(name = "status") val attendanceStatus: String?,         // status
    @ColumnInfo(name = "name") val attendanceName: String?,           // name
    val attendanceLastName: String?,       // lastName
    val attendanceFatherName: String?,     // fatherName
    val attClassId: String?,

    // فیلدهای Student
    @ColumnInfo(name = "id") val studentNationalCode: String?       // the student's national code, the key its attendance rows keep
)
