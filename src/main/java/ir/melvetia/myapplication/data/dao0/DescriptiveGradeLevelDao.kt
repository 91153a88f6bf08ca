/*
 * Room access to the descriptive_grade_levels lookup table: a live Flow of all levels, lookup by
 * id, bulk insert with replace, a full clear, and an upsert built from an ignoring insert followed
 * by an update.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DescriptiveGradeLevelDao {
    @Query("SELECT * FROM descriptive_grade_levels")
    fun getAllLevels(): Flow<List<DescriptiveGradeLevelEntity>>

    @Query("SELECT * FROM descriptive_grade_levels WHERE id = :id")
    suspend fun getLevelById(id: Int): DescriptiveGradeLevelEntity?

    @Query("DELETE FROM descriptive_grade_levels")
    suspend fun clearAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(levels: List<DescriptiveGradeLevelEntity>)

    /**
     * IGNORE makes a conflicting insert return -1 instead of failing, which insertOrUpdate relies
     * on.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(level: DescriptiveGradeLevelEntity): Long

    @Update
    fun update(level: DescriptiveGradeLevelEntity)

    @Transaction
    fun insertOrUpdate(level: DescriptiveGradeLevelEntity) {
        val result = insert(level)
        // -1 means a row with this key already exists, so its fields are overwritten by primary
        // key; both steps run in one transaction.
        if (result == -1L) {
            update(level) // if exists, update
        }
    }

}
