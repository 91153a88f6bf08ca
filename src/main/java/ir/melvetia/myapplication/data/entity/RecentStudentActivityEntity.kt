package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One entry of a student's recent activity feed. */
@Entity(tableName = "recent_student_activities")
data class RecentStudentActivityEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val created_at: String? = null,
    val type: String? = null,
    val comment_text: String? = null,
    val final_score: Double? = null,
    val topic: String? = null,
    val studentId: String? = null,
    val scoreChange: Int? = null,
    val content: String? = null,
    val is_negative: Int? = null,
    val student_name: String? = null,
    val student_lastname: String? = null,
    val student_remote_id: String? = null
)
