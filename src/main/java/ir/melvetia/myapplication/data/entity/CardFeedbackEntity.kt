package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A student's report about a flashcard, kept until it is uploaded (isSynced). */
@Entity(tableName = "card_feedbacks")
data class CardFeedbackEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val flashcardId: Int,
    val userId: String?,
    val type: String,
    val category: String,
    val description: String?,
    val createdAt: Long = System.currentTimeMillis(),
    var isSynced: Boolean = false
)
