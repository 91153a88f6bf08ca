/*
 * Keeps each user's review progress on flashcards, merges server rows into it, and feeds deck
 * statistics and due-card lists. Local rows carry isSync 0 until markAsSynced or updateSyncStatus
 * records the server id. Server rows come in through insertOrUpdateWithVersionCheck, which keeps
 * the local primary key.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.UserFlashcardProgressEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserFlashcardProgressDao {

    // Insert all
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(progresses: List<UserFlashcardProgressEntity>)


    // Insert or update
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(progress: UserFlashcardProgressEntity)

    /**
     * Without a conflict strategy, a row whose key is already stored makes the insert fail.
     */
    @Insert
    fun insert(progress: UserFlashcardProgressEntity)

    @Update
    fun update(progress: UserFlashcardProgressEntity)

    @Query("SELECT * FROM user_flashcard_progress WHERE serverId = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): UserFlashcardProgressEntity?

    @Transaction
    fun insertOrUpdateWithVersionCheck(progress: UserFlashcardProgressEntity): Boolean {
        // A row without serverId cannot be matched, so nothing is written and false is returned.
        val serverId = progress.serverId ?: return false
        val existing = getByServerId(serverId)
        if (existing == null) {
            insert(progress)
            return true
        }
        // Only a strictly higher version wins. Stored 3 with incoming 4 updates the row under the
        // local id; incoming 3 leaves it and returns false.
        return if (progress.version > existing.version) {
            update(progress.copy(id = existing.id))
            true
        } else false
    }


    @Query("SELECT * FROM user_flashcard_progress WHERE isSync = 0")
    suspend fun getUnsyncedProgress(): List<UserFlashcardProgressEntity>

    @Query("UPDATE user_flashcard_progress SET isSync = :isSynced, serverId = :serverId WHERE id = :localId")
    suspend fun updateSyncStatus(localId: Int, isSynced: Boolean, serverId: Int?)

    /**
     * lastSync takes the server's update time alongside the server id.
     */
    @Query("UPDATE user_flashcard_progress SET isSync = 1, serverId = :serverId, lastSync = :serverUpdatedAt WHERE id = :localId")
    suspend fun markAsSynced(localId: Int, serverId: Int, serverUpdatedAt: String)


    /**
     * Calculates summary statistics for a specific deck for a specific user.
     * Returns a Flow to allow the UI to reactively observe data changes.
     */
    @Query("SELECT " +
            "SUM(CASE WHEN status = 'new' THEN 1 ELSE 0 END) as newCount, " +
            "SUM(CASE WHEN status IN ('review', 'learning', 'relearning') THEN 1 ELSE 0 END) as learningCount, " +
            "SUM(CASE WHEN status = 'mastered' THEN 1 ELSE 0 END) as masteredCount, " +
            "SUM(CASE WHEN status NOT IN ('new') THEN 1 ELSE 0 END) as totalReviewed " +
            "FROM user_flashcard_progress WHERE user_id = :userId AND deck = :deckId")
    /**
     * With no matching rows the single result row has NULL sums. totalReviewed counts every status
     * but 'new', mastered included.
     */
    fun getDeckStats(userId: String, deckId: Int): Flow<DeckStats>

    /**
     * Fetches a limited number of cards that are due for review in a specific deck.
     * A card is due if its nextReview timestamp is not after the given datetime.
     */
    @Query("""
    -- SELECT f.* 
    SELECT f.id
    FROM flashcards f 
    INNER JOIN user_flashcard_progress ufp ON f.server_id = ufp.flashcard_id 
    WHERE ufp.user_id = :userId 
    AND f.deck_id = :deckId 
    AND (ufp.next_review_at <= :currentDatetime)
    ORDER BY ufp.next_review_at ASC 
    LIMIT :limit
    """)
    /**
     * Returns local flashcard ids, and only for cards that already have a progress row, oldest due
     * first; limit defaults to 20.
     */
    suspend fun getDueCardsForDeck(
        userId: String,
        deckId: Int,
        currentDatetime: String,
        limit: Int = 20
    ): List<Int>
}
