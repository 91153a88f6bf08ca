package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.data.entity.UserFlashcardProgressEntity

@Dao
interface StudyDao {

    /**
     * Progress is per user and card. LIMIT 1 returns only one row if there are duplicates.
     */
    @Query("SELECT * FROM user_flashcard_progress WHERE flashcardServerId = :flashcardServerId AND userId = :userId LIMIT 1")
    suspend fun getProgressForCard(userId: String, flashcardServerId: Int): UserFlashcardProgressEntity?
    @Query(
        """
        SELECT f.serverId
FROM flashcards f
JOIN lessons l ON l.lessonServerId = f.lessonId
JOIN chapters c ON c.chapterId = l.chapterId
JOIN subjects s ON s.id = c.subjectID
JOIN grades g ON g.id = s.gradeId
LEFT JOIN user_flashcard_progress p 
       ON p.flashcardServerId = f.serverId AND p.userId = :userId
WHERE (p.nextReview IS NULL OR p.nextReview <= :currentTime)
AND (:gradeId IS NULL OR g.serverId = :gradeId)
AND (:subjectId IS NULL OR s.subjectId = :subjectId)
AND (:chapterId IS NULL OR c.chapterServerId = :chapterId)
AND (:lessonId IS NULL OR l.lessonServerId = :lessonId)
ORDER BY p.nextReview ASC;

        """
    )
    /**
     * A card is due when this user has no progress row for it, or when nextReview is at or before
     * currentTime. Each null filter switches its condition off. In SQLite, NULL sorts first in ASC
     * order, so cards never reviewed come first.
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

    @Update
    suspend fun updateUserProgress(progress: UserFlashcardProgressEntity)

}
