/*
 * Stores card feedback reports for upload: insertReport saves one, getAllUnsynced lists rows whose
 * isSynced is 0, and updateSyncStatus sets that flag by local id afterwards.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.melvetia.myapplication.data.entity.CardFeedbackEntity

@Dao
interface CardFeedbackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReport(feedback: CardFeedbackEntity)

    @Query("SELECT * FROM card_feedbacks WHERE isSynced = 0")
    suspend fun getAllUnsynced(): List<CardFeedbackEntity>

    @Query("UPDATE card_feedbacks SET isSynced = :status WHERE id = :id")
    suspend fun updateSyncStatus(id: Int, status: Boolean)
}
