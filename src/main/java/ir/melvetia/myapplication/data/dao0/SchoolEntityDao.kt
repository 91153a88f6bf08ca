/*
 * A second, smaller DAO over the same schools table. It offers a one-shot list, lookups by local
 * id and serverId, a replacing insert, delete and clear, all as suspend calls.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.melvetia.myapplication.data.entity.SchoolEntity

@Dao
interface SchoolEntityDao {

    @Query("SELECT * FROM schools")
    suspend fun getAllSchools(): List<SchoolEntity>

    @Query("SELECT * FROM schools WHERE id = :schoolId")
    suspend fun getSchoolById(schoolId: Int): SchoolEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSchool(school: SchoolEntity)

    @Delete
    suspend fun deleteSchool(school: SchoolEntity)

    @Query("DELETE FROM schools")
    suspend fun clear()

    /**
     * Without LIMIT, Room returns the first matching row when several share a serverId.
     */
    @Query("SELECT * FROM schools WHERE serverId = :serverId")
    suspend fun getByServerId(serverId: Int): SchoolEntity?
}
