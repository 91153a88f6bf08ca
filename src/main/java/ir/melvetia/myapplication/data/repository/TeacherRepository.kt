package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.TeacherDao
import ir.melvetia.myapplication.data.entity.Teacher
import kotlinx.coroutines.flow.Flow

class TeacherRepository(private val teacherDao: TeacherDao) {

    /**
     * Builds the name as first name, a space, then last name.
     */
    suspend fun getTeacherName(teacherId: String): String? {
        val teacher = teacherDao.getTeacherById(teacherId) ?: return null
        val name = "${teacher.firstName} ${teacher.lastName}"
        return name
    }

    /**
     * دریافت لیست تمام معلمان به صورت Flow (بدون مسدود کردن UI).
     */
    fun getAllTeachers(): Flow<List<Teacher>> = teacherDao.getAllTeachers()

    /**
     * دریافت لیست تمام معلمان به صورت یکباره.
     */
    suspend fun getAllTeachersList(): List<Teacher> {
        return teacherDao.getAllTeachersList()
    }

    /**
     * افزودن معلم جدید از طریق TeacherDao
     */
    suspend fun insertTeacher(
        firstName: String,
        lastName: String,
        specialty: String?,
        phone: String?,
        personalId: String
    ): Long {
        // personalId is used for both personalId and teacherId, so the two always match for
        // teachers created here.
        val newTeacher = Teacher(
            personalId = personalId,
            username = personalId,
            firstName = firstName,
            lastName = lastName,
            specialty = specialty,
            phone = phone


        )
        // Returns the DAO's Long result unchanged.
        return teacherDao.insert(newTeacher)
    }

    /**
     * حذف معلم بر اساس شناسه.
     */
    suspend fun deleteTeacherById(id: Int): Int {
        // Takes an Int, while the other lookups in this class key teachers by a String ID.
        return teacherDao.delete(id)
    }
}
