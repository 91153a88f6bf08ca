/*
 * Looks up a single school by its server id through SchoolDao, returning null when the DAO finds
 * none.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.SchoolDao
import ir.melvetia.myapplication.data.entity.SchoolEntity

class schoolRepository2(private val schoolDao: SchoolDao) {
    suspend fun getSchoolByServerId(serverId: Int): SchoolEntity? {
        return schoolDao.getByServerId(serverId)
    }
}
