package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.AchievementEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AchievementDao {
    /**
     * REPLACE removes the row that clashes on a unique key and inserts this one in its place. The
     * returned Long is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(achievement: AchievementEntity): Long

    @Update
    fun update(achievement: AchievementEntity)

    // یک کوئری عمومی برای پیدا کردن با serverId
    @Query("SELECT * FROM achievements WHERE serverId = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): AchievementEntity?

    // درج یا به‌روزرسانی بر اساس serverId (serverId باید مقدار داشته باشد)
    fun insertOrUpdate(achievement: AchievementEntity) {
        // بر اساس serverId بررسی می‌کنیم
        val existingItem = getByServerId(achievement.serverId!!)

        // serverId must be non-null; the !! above throws otherwise. A match is updated under its
        // stored local id, so @Update finds the existing row by its primary key and the local key
        // never changes.
        if (existingItem == null) {
            // اگر آیتمی با این serverId در لوکال وجود ندارد، آن را درج کن
            insert(achievement)
        } else {
            // اگر وجود دارد، آن را به‌روزرسانی کن.
            // ما باید id لوکال آیتم موجود را حفظ کنیم تا با آن تداخل پیدا نکنیم.
            update(achievement.copy(id = existingItem.id))
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(achievements: List<AchievementEntity>)

    // --- بقیه کوئری‌ها ---

    @Query("UPDATE achievements SET isSynced = 1, isChanged = 0, serverId = :serverId, lastUpdated = :serverUpdatedAt WHERE id = :localId")
    suspend fun markAsSynced(localId: Int, serverId: Int, serverUpdatedAt: String)

    @Query("SELECT * FROM achievements WHERE studentId = :studentId ORDER BY date DESC")
    fun getAchievementsForStudent(studentId: String): Flow<List<AchievementEntity>>

    /**
     * A row is pending when it was never synced or was edited after syncing. markAsSynced clears
     * both flags, so the row leaves this list.
     */
    @Query("SELECT * FROM achievements WHERE isSynced = 0 OR isChanged = 1")
    suspend fun getUnsyncedAchievements(): List<AchievementEntity>

    /**
     * Changes every achievement of the student in one statement, synced or not. It does not touch
     * isChanged.
     */
    @Query("UPDATE achievements SET isPublic = :isPublic WHERE studentId = :studentId")
    suspend fun updateAllPublicStatusForStudent(studentId: String, isPublic: Boolean)

}
