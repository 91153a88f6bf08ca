/*
 * Gives callers one object for exam and class data, and each method passes straight through to a
 * single ExamDao or ClassDao call without changing anything. Class lists come back as LiveData and
 * exam lists as Flow, so callers observe them instead of reading them once.
 */
package ir.melvetia.myapplication.data.repository

import androidx.lifecycle.LiveData
import ir.melvetia.myapplication.data.dao0.ClassDao
import ir.melvetia.myapplication.data.dao0.ExamDao
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.model.ExamWithClassName
import kotlinx.coroutines.flow.Flow

class AssignmentRepository(
    private val examDao: ExamDao,
    private val classDao: ClassDao
) {

    /**
     * Only the exam id goes to the DAO, so how the row is marked as deleted is up to
     * ExamDao.softDelete.
     */
    suspend fun softDeleteExam(examId: Int) {
        examDao.softDelete(examId)
    }

    fun getClassesForTeacher(teacherId: String): LiveData<List<ClassEntity>> {
        return classDao.getClassesForTeacher(teacherId)
    }


    fun getExamsForClass(classId: Int): Flow<List<ExamWithClassName>> {
        return examDao.getExamsWithClassName(classId)
    }

    // متدهای عملیاتی
    suspend fun insert(exam: ExamEntity) { examDao.insert(exam) }
    /**
     * Returns whatever the DAO's delete returns, unlike insert, whose block body drops the DAO
     * result and returns Unit.
     */
    suspend fun delete(exam: ExamEntity) = examDao.delete(exam)
}
