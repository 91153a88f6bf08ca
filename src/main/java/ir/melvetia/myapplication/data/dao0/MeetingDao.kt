/*
 * Reads and writes meeting rows for syncing with a server: the two listings split a school's
 * non-deleted meetings at a given datetime and emit again as the table changes, and markAsSynced
 * records the server id and timestamp while clearing the pending flags.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.MeetingEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MeetingDao {
    /**
     * The comparison is on stored strings, so currentDatetime must use the same sortable format as
     * startDatetime; a meeting starting exactly at that time counts as past.
     */
    @Query("SELECT * FROM meetings WHERE schoolId = :schoolId AND isDeleted = 0 AND startDatetime > :currentDatetime ORDER BY startDatetime ASC")
    fun getUpcomingMeetings(schoolId: Int, currentDatetime: String): Flow<List<MeetingEntity>>

    @Query("SELECT * FROM meetings WHERE schoolId = :schoolId AND isDeleted = 0 AND startDatetime <= :currentDatetime ORDER BY startDatetime DESC")
    fun getPastMeetings(schoolId: Int, currentDatetime: String): Flow<List<MeetingEntity>>

    @Query("SELECT * FROM meetings WHERE isSynced = 0")
    suspend fun getUnsyncedMeetings(): List<MeetingEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(meetings: List<MeetingEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(meeting: MeetingEntity)

    @Update
    suspend fun update(meeting: MeetingEntity)

    @Query("UPDATE meetings SET isSynced = 1, isNew = 0, isUpdated = 0, serverId = :serverId, lastModified = :serverUpdatedAt WHERE localId = :localId")
    suspend fun markAsSynced(localId: Int, serverId: Int, serverUpdatedAt: String)

    @Query("UPDATE meetings SET isDeleted = 1, isSynced = 0 WHERE id = :id")
    suspend fun markAsDeleted(id: Int)
}
