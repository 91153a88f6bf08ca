/*
 * Wraps StudentDao so callers reach student data through one object, and every method passes its
 * arguments to the DAO and returns the DAO's result unchanged. The list of all students comes back
 * as a Flow for observing, while lookups and writes are suspend calls. Soft delete works by id,
 * while delete and update take a whole Student.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.StudentDao
import ir.melvetia.myapplication.data.dao0.StudentDetailDto
import ir.melvetia.myapplication.data.dao0.StudentWithUser
import ir.melvetia.myapplication.data.entity.Student
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class StudentRepository(private val studentDao: StudentDao) {

    fun getAllStudents(): Flow<List<Student>> = studentDao.getAllStudents()

    suspend fun insertStudent(student: Student) {
        studentDao.insertStudent(student)
    }

    suspend fun updateStudent(student: Student) {
        studentDao.updateStudent(student)
    }

    suspend fun deleteStudent(student: Student) {
        studentDao.deleteStudent(student)
    }

    suspend fun softDeleteStudent(studentId: Int) {
        studentDao.softDeleteStudent(studentId)
    }

    suspend fun getStudentByNationalCode(nationalCode: String): Student? {
        return studentDao.getStudentByNationalCode(nationalCode)
    }

    /**
     * Only this method moves the DAO call onto Dispatchers.IO; the other suspend methods run in
     * whatever context the caller and the DAO provide.
     */
    suspend fun getSchoolStudents(schoolId: Int): List<StudentWithUser> = withContext(Dispatchers.IO) {
        studentDao.getStudentsWithUserInfo(schoolId)
    }

    suspend fun studentFullDetail(studentCode:String): List<StudentDetailDto>
    {
        return studentDao.studentDetail(studentCode)
    }
}
