package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A deck of flashcards for one lesson (lesson_id holds the lesson's server id). */
@Entity(tableName = "flashcard_decks")
data class FlashcardDeckEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "lesson_id") val lesson_id: Int,
    @ColumnInfo(name = "deck_type") val deckType: String,
    @ColumnInfo(name = "creator_user_id") val creatorUserId: Int? = null,
    @ColumnInfo(name = "created_at") val created_at: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "updated_at") val updated_at: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "server_id") val serverId: Int? = null,
    val version: Int = 1,
    val deleted: Boolean = false,
    @ColumnInfo(name = "is_synced") val isSynced: Boolean = false,
    @ColumnInfo(name = "is_public") val isPublic: Boolean = true
)
