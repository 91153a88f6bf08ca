/*
 * Exposes one teacher's students as an observable Flow by passing the teacher id straight to
 * TeacherDao, with no filtering or mapping of its result.
 */
package ir.melvetia.myapplication.data.repository.teacherPanel

import ir.melvetia.myapplication.data.dao0.TeacherDao
import ir.melvetia.myapplication.model.TeacherStudent
import kotlinx.coroutines.flow.Flow

class TeacherStudentListRepository(private val teacherDao: TeacherDao) {
    fun getStudentsForTeacher(teacherId: String): Flow<List<TeacherStudent>> {
        return teacherDao.getStudentsForTeacher(teacherId)
    }
}
