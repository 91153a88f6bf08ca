/*
 * Flat row pairing grade, subject, chapter and lesson ids and names with one deck's type and its
 * total, due-today and due-later card counts.
 */
package ir.melvetia.myapplication.model

data class DeckWithCounts(
    val grade_id: Int,
    val subject_id: Int,
    val subject_name: String,
    val chapter_id: Int,
    val chapter_name: String,
    val lesson_id: Int,
    val lesson_name: String,
    val deck_id: Int,
    val deck_type: String,
    val total_cards: Int,
    val due_today_cards: Int,
    val due_later_cards: Int
)
