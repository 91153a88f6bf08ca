package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A user's spaced-repetition state for one flashcard (by the card's server id). isSync false marks
 * a row still to upload.
 */
@Entity(tableName = "user_flashcard_progress")
data class UserFlashcardProgressEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    var serverId: Int? = null,
    @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "flashcard_id") val flashcardId: Int,
    var status: String = "new",
    @ColumnInfo(name = "next_review_at") var nextReviewAt: String? = null,
    var intervalDays: Float = 0f,
    var easeFactor: Float = 2.5f,
    var totalStudyTimeSeconds: Int = 0,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    var updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    var version: Int = 1,
    var deleted: Boolean = false,
    @ColumnInfo(name = "isSync") var isSynced: Boolean = false,
    var lastSync: String? = null,
    val deck: Int? = null
)
