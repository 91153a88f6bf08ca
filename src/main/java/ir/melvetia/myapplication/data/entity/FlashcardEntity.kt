/*
 * Maps each flashcard to a row of the Room table "flashcards", linked to a deck and optionally a
 * lesson, with nullable text, image URL and audio URL for each side. Sync fields default to
 * serverId null, version 1, deleted false and isSynced false.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Timestamp defaults are formatted when the object is built, using the device's default locale;
 * GradeEntity uses Locale.US instead.
 */
@Entity(tableName = "flashcards")
data class FlashcardEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "deck_id") val deckId: Int,
    var sortOrder: Int = 0,
    var frontText: String?,
    @ColumnInfo(name = "front_image_url") var frontImageUrl: String?,
    @ColumnInfo(name = "front_audio_url") var frontAudioUrl: String?,
    var backText: String?,
    @ColumnInfo(name = "back_image_url") var backImageUrl: String?,
    @ColumnInfo(name = "back_audio_url") var backAudioUrl: String?,
    val createdAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
        Date()
    ),
    var updatedAt: String = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.getDefault()
    ).format(Date()),
    @ColumnInfo(name = "server_id") var serverId: Int? = null,
    var version: Int = 1,
    var deleted: Boolean = false,        // ✅ soft delete
    var isSynced: Boolean = false,
    val lessonId: Int? = null
)
