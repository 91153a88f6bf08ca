/*
 * Passes school reads and writes straight through to SchoolEntityDao with no extra logic. Schools
 * can be looked up either by local id or by server id, and both lookups return a nullable entity.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.SchoolEntityDao
import ir.melvetia.myapplication.data.entity.SchoolEntity

class SchoolRepository(private val schoolDao: SchoolEntityDao) {
    suspend fun insertSchool(school: SchoolEntity) {
        schoolDao.insertSchool(school)
    }

    suspend fun getAllSchools(): List<SchoolEntity> {
        return schoolDao.getAllSchools()
    }

    suspend fun getSchoolById(schoolId: Int): SchoolEntity? {
        return schoolDao.getSchoolById(schoolId)
    }

    suspend fun deleteSchool(school: SchoolEntity) {
        schoolDao.deleteSchool(school)
    }

    suspend fun getSchoolByServerId(serverId: Int): SchoolEntity? {
        return schoolDao.getByServerId(serverId)
    }
}
