/*
 * Reads one user's deck tree: every live deck with its lesson, chapter, subject and grade, and its
 * card counts split by when each card is due.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Query
import ir.melvetia.myapplication.model.DeckWithCounts

@Dao
interface TreeDao{
    /**
     * A card counts as due today when the user has no progress row for it or its next_review_at is
     * not after currentTime. It counts as due later when that time is later. Example: one unseen
     * card, one past and one future give total 3, today 2, later 1.
     */
    @Query("""
        SELECT
            s.grade_id, s.server_id as subject_id, s.name as subject_name,
            c.server_id as chapter_id, c.name as chapter_name,
            l.server_id as lesson_id, l.name as lesson_name,
            d.server_id as deck_id, d.deck_type,
            COUNT(f.id) as total_cards,
            SUM(CASE WHEN f.id IS NOT NULL AND (p.id IS NULL OR p.next_review_at <= :currentTime) THEN 1 ELSE 0 END) as due_today_cards,
            SUM(CASE WHEN p.next_review_at > :currentTime THEN 1 ELSE 0 END) as due_later_cards
        FROM flashcard_decks d
        -- ✨ JOIN های جدید بر اساس server_id
        JOIN lessons l ON d.lesson_id = l.server_id
        JOIN chapters c ON l.chapter_id = c.server_id
        JOIN subjects s ON c.subject_id = s.server_id
        LEFT JOIN flashcards f ON d.server_id = f.deck_id AND f.deleted = 0
        LEFT JOIN user_flashcard_progress p ON f.server_id = p.flashcard_id AND p.user_id = :userId
        WHERE d.deleted = 0 AND s.deleted = 0 AND c.deleted = 0 AND l.deleted = 0
        GROUP BY d.id
        ORDER BY s.grade_id, s.name, c.name, l.name
    """)
    /**
     * The LEFT JOINs keep decks that have no cards; such a deck comes back with total_cards 0.
     */
    suspend fun getDecksWithCounts(userId: String, currentTime: Long): List<DeckWithCounts>
}
