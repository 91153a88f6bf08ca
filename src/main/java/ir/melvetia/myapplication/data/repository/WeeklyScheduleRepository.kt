/*
 * Forwards weekly schedule updates, soft deletes and per-class lookups to WeeklyScheduleDao
 * without changing any argument.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.WeeklyScheduleDao
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity

class WeeklyScheduleRepository(private val dao: WeeklyScheduleDao) {

    suspend fun update(schedule: WeeklyScheduleEntity) {
        dao.update(schedule)
    }

    /**
     * The caller supplies updatedAt as a string, and nothing here formats or checks it.
     */
    suspend fun softDelete(id: Int, updatedAt: String) {
        dao.softDelete(id, updatedAt)
    }

    suspend fun getWeeklyScheduleByClassId(classId: Int): List<WeeklyScheduleEntity> {
        return dao.getWeeklyScheduleByClassId(classId)
    }
}
