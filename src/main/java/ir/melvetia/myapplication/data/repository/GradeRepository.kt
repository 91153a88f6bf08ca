/*
 * Wraps GradeDao so callers read and write grades through suspend functions, mostly passing calls
 * straight through. It adds logic in three places. It supplies a zero default for a missing
 * weighted average. It picks insert or field-level update when saving a grade for a student,
 * session and class. It turns class-wide grade rows into per-student weighted averages attached to
 * every row.
 */
package ir.melvetia.myapplication.data.repository

import android.util.Log
import ir.melvetia.myapplication.data.dao0.GradeDao
import ir.melvetia.myapplication.data.dao0.GradeSessionInfo
import ir.melvetia.myapplication.data.dao0.GradeWithSessionDetails
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.model.GradeSessionStudentInfo

class GradeRepository(private val gradeDao: GradeDao) {

    suspend fun insertNewGrade(grade: GradeEntity): Long {
        return gradeDao.insertNewGrade(grade)
    }


    /**
     * A null from the DAO becomes 0.0, so "no average" and a real zero average look the same to
     * callers.
     */
    suspend fun getWeightedAverageByStudent(studentId: String): Double {
        // فراخوانی متد در GradeDao برای محاسبه میانگین وزنی
        return gradeDao.getWeightedAverageByStudent(studentId) ?: 0.0
    }

    /**
     * Calls the same DAO method as updateGrade and returns its result unchanged.
     */
    suspend fun updateGrade1(grade: GradeEntity): Int {
        return gradeDao.updateGrade(grade)
    }
    // در کلاس GradeRepository
    suspend fun insertOrReplaceGrade(grade: GradeEntity): Long {
        // بررسی وجود نمره
        val existingGrade = gradeDao.getGrade(grade.studentId, grade.sessionNumber, grade.classId)
        // The update path writes only gradeValue, grade and updatedAt (and marks the row unsynced),
        // and returns the existing row's id.
        return if (existingGrade == null) {
            // درج نمره جدید
            gradeDao.insertGrade0(grade)
        } else {
            // جایگزینی نمره
            gradeDao.updateGradeManually(
                studentId = grade.studentId,
                sessionNumber = grade.sessionNumber,
                classId = grade.classId,
                gradeValue = grade.gradeValue,
                grade = grade.grade,
                updatedAt = grade.updatedAt
            )
            // The count returned by updateGradeManually is dropped; the existing id is widened to
            // Long so both branches return the same type as insertGrade0.
            existingGrade.id.toLong()
        }
    }

    suspend fun getGradeSessionInfoByStudentId(studentId: String): List<GradeSessionInfo> {
        return gradeDao.getGradeSessionInfoByStudentId(studentId)
    }

    suspend fun getGradeById(gradeId: Int): GradeEntity? {
        return gradeDao.getGradeById(gradeId)
    }

    suspend fun insertGrade(grade: GradeEntity) {
        gradeDao.insertGrade(grade)
    }

    suspend fun updateGrade(grade: GradeEntity): Int {
        return gradeDao.updateGrade(grade)
    }

    suspend fun deleteGrade(grade: GradeEntity) {
        gradeDao.deleteGrade(grade)
    }

    /**
     * serverId is passed through as given, including null.
     */
    suspend fun updateGradeSyncStatus(isSynced: Boolean, id: Int, serverId: Int?) {
        gradeDao.updateGradeSyncStatus(isSynced, id, serverId)
    }

    suspend fun getGradesByStudent(studentId: String): List<GradeEntity> {
        return gradeDao.getGradesByStudent(studentId)
    }

    suspend fun getGradesWithSessionDetailsForStudent(
        studentId: String,
        classId: Int
    ): List<GradeWithSessionDetails> {
        return gradeDao.getGradesWithSessionDetailsForStudent(studentId, classId)
    }

    /**
     * Rows are grouped by name, last name and father name, so two students sharing all three are
     * averaged together.
     */
    suspend fun getGradeInfoByClassId(classId: Int): List<GradeSessionStudentInfo> {
        val result = gradeDao.getGradeSessionStudentInfoByClassId(classId)

        val groupedByStudent = result.groupBy {
            Triple(it.studentName, it.studentLastName, it.fatherName)
        }

        return groupedByStudent.flatMap { (student, grades) ->
            val totalWeightedGrade = grades.sumOf { (it.gradeValue ?: 0.0) * (it.gactor ?: 0f) }
            val totalGrading = grades.sumOf { it.gactor?.toDouble() ?: 0.0 }
            // Null when the weights sum to zero, which avoids dividing by zero.
            val average = if (totalGrading > 0) totalWeightedGrade / totalGrading else null

            // لاگ برای دیباگ
            android.util.Log.d("GradeCalculation", "Student: $student, Weighted Sum: $totalWeightedGrade, Total Weight: $totalGrading, Average: ${average?.let { String.format("%.2f", it) }}")

            // Every row of a student gets the same two-decimal string, formatted with the default
            // locale, so the decimal separator can vary by device.
            grades.map { it.copy(average = average?.let { avg -> String.format("%.2f", avg) }) }
        }
    }

    suspend fun getUnsyncedGrades(): List<GradeEntity> {
        return gradeDao.getUnsyncedGrades()
    }

}
