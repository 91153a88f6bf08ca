package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A student's participation in an exam session. */
@Entity(tableName = "participations")
data class ParticipationEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val exam_session_id: Int? = null,
    val student_id: Int? = null,
    val is_present: Int? = null,
    val participation_score: Double? = null,
    val behavior_score: String? = null
)
