/*
 * Pairs a class and its school name with its statistics, which may be null when absent.
 */
package ir.melvetia.myapplication.viewmodel.teacherPanel

import ir.melvetia.myapplication.data.dao0.teacherPanel.ClassWithSchoolName
import ir.melvetia.myapplication.data.dao0.teacherPanel.FullClassStats

data class ClassDataWithStats(
    val classInfo: ClassWithSchoolName,
    val stats: FullClassStats?
)
