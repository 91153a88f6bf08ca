/*
 * Gives the teacher panel its class lists for one teacher id. Each suspend call is forwarded to
 * schoolClassLisoDao01 and returns its result: class statistics with school names, or the classes
 * with their school names.
 */
package ir.melvetia.myapplication.data.repository.teacherPanel

import ir.melvetia.myapplication.data.dao0.teacherPanel.ClassWithSchoolName
import ir.melvetia.myapplication.data.dao0.teacherPanel.FullClassStats
import ir.melvetia.myapplication.data.dao0.teacherPanel.schoolClassLisoDao01

class SchoolClassListRepository (
    private val schoolClassLisoDao01: schoolClassLisoDao01

) {

    suspend fun getFullClassStats(teacherId: Int): List<FullClassStats> {
        return schoolClassLisoDao01.getFullClassStatsWithSchoolName(teacherId)
    }
    suspend fun getSchoolClassesListWithSchoolName(teacherId: Int): List<ClassWithSchoolName> {
        return schoolClassLisoDao01.getSchoolClasseslistWithSchoolName(teacherId)
    }

}
