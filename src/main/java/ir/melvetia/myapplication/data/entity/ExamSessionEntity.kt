package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A session of an exam. */
@Entity(tableName = "exam_sessions")
data class ExamSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val exam_id: Int? = null,
    val session_date: String? = null,
    val is_exam: Int? = null
)
