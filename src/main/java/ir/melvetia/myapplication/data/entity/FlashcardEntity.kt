package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Both timestamps default to construction time in the device's default locale. copy() keeps the
 * old values, so updatedAt must be set explicitly on edits.
 */
@Entity(tableName = "flashcards")
data class FlashcardEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val deckId: Int,
    var sortOrder: Int = 0,
    var frontText: String?,
    var frontImageUrl: String?,
    var frontAudioUrl: String?,
    var backText: String?,
    var backImageUrl: String?,
    var backAudioUrl: String?,
    val createdAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
        Date()
    ),
    var updatedAt: String = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.getDefault()
    ).format(Date()),
    var serverId: Int? = null,
    var version: Int = 1,
    var deleted: Boolean = false,        // ✅ soft delete
    var isSynced: Boolean = false
)
