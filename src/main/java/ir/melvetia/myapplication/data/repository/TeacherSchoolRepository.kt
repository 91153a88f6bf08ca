/*
 * Passes teacher-to-school link records straight to TeacherSchoolDao for insert, update and
 * delete. It also returns the links for one teacher, or those rows that the DAO's unsynced query
 * selects.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.TeacherSchoolDao
import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity

class TeacherSchoolRepository(private val dao: TeacherSchoolDao) {

        suspend fun insertTeacherSchool(teacherSchool: TeacherSchoolEntity) {
            dao.insertTeacherSchool(teacherSchool)
        }

        suspend fun updateTeacherSchool(teacherSchool: TeacherSchoolEntity) {
            dao.updateTeacherSchool(teacherSchool)
        }

        suspend fun deleteTeacherSchool(teacherSchool: TeacherSchoolEntity) {
            dao.deleteTeacherSchool(teacherSchool)
        }

        suspend fun getSchoolsByTeacher(teacherId: String): List<TeacherSchoolEntity> {
            return dao.getSchoolsByTeacher(teacherId)
        }

        /**
         * Returns whatever rows the DAO's unsynced query selects; an empty list means there are
         * none.
         */
        suspend fun getUnsyncedTeacherSchools(): List<TeacherSchoolEntity> {
            return dao.getUnsyncedTeacherSchools()
        }



}
