/*
 * Room access for flashcard review. getDueCards picks the cards a user should study, and
 * updateUserProgress stores the per-user progress row whose next_review_at decides when a card is
 * due again.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.data.entity.UserFlashcardProgressEntity

@Dao
interface StudyDao {

    /**
     * Progress rows are matched on the card's server id, not its local id.
     */
    @Query("SELECT * FROM user_flashcard_progress WHERE flashcard_id = :flashcardServerId AND user_id = :userId LIMIT 1")
    suspend fun getProgressForCard(userId: String, flashcardServerId: Int): UserFlashcardProgressEntity?
    @Query(
        """
        SELECT f.*
FROM flashcards f
JOIN flashcard_decks d ON d.server_id = f.deck_id
JOIN lessons l ON l.server_id = d.lesson_id
JOIN chapters c ON c.server_id = l.chapter_id
JOIN subjects s ON s.server_id = c.subject_id
LEFT JOIN user_flashcard_progress p 
       ON p.flashcard_id = f.server_id AND p.user_id = :userId
WHERE (p.next_review_at IS NULL OR p.next_review_at <= :currentTime)
AND (:gradeId IS NULL OR s.grade_id = :gradeId)
AND (:subjectId IS NULL OR s.server_id = :subjectId)
AND (:chapterId IS NULL OR c.server_id = :chapterId)
AND (:lessonId IS NULL OR l.server_id = :lessonId)
AND (:deckId IS NULL OR f.deck_id = :deckId)
ORDER BY p.next_review_at ASC;

        """
    )
    /**
     * A card is due when the user has no progress row or its next_review_at is at or before
     * currentTime. For example, with currentTime 1000, a value of 900 qualifies and 1100 does not.
     * A null filter argument switches that filter off. The inner joins drop cards whose deck,
     * lesson, chapter or subject row is absent. SQLite sorts NULL first in ascending order, so
     * never-reviewed cards come first.
     */
    suspend fun getDueCards(
        userId: String,
        currentTime: Long,
        gradeId: Int?,
        subjectId: Int?,
        chapterId: Int?,
        lessonId: Int?,
        deckId: Int?
    ): List<FlashcardEntity>

    @Upsert
    suspend fun updateUserProgress(progress: UserFlashcardProgressEntity)

}
