package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import ir.melvetia.myapplication.model.DeckWithCounts

@Dao
interface TreeDao{
    @Transaction
    @Query("SELECT d.id, d.name, d.description, d.accessType, " +
            "COUNT(f.id) as flashcard_count, " +
            "SUM(CASE WHEN ufp.nextReview <= :currentTime OR ufp.state = 'new' THEN 1 ELSE 0 END) as due_or_new_count " +
            "FROM decks d " +
            "LEFT JOIN flashcards f ON d.id = f.deck " +
            "LEFT JOIN user_flashcard_progress ufp ON f.id = ufp.card " +
            "WHERE d.accessType IN ('public_listed', 'owner', :userId) " +
            "GROUP BY d.id, d.name, d.description, d.accessType")
    /**
     * LEFT JOINs keep decks that have no cards; such a deck comes back with flashcard_count 0 and
     * due_or_new_count 0.
     */
    suspend fun getDecksWithCounts(userId: String, currentTime: Long): List<DeckWithCounts>
}
