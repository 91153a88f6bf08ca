/*
 * Exposes descriptive grade data from DescriptiveGradeDao as Flows: the full list of grade levels,
 * and grade info filtered by class id, each passed through from the DAO unchanged.
 */
package ir.melvetia.myapplication.data.repository.teacherPanel

import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import ir.melvetia.myapplication.model.DescriptiveGradeInfo
import kotlinx.coroutines.flow.Flow

class DescriptiveGradeInfoRepository(
    private val descriptiveGradeDao: DescriptiveGradeDao
) {
    val allGradeLevels: Flow<List<DescriptiveGradeLevelEntity>> =
        descriptiveGradeDao.getAllGradeLevels()

    fun getGradeInfoForClass(classId: Int): Flow<List<DescriptiveGradeInfo>> =
        descriptiveGradeDao.getDescriptiveGradeInfoForClass(classId)
}
