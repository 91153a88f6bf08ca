package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A teacher's comment on a student for a day. */
@Entity(tableName = "dailycomment")
data class DailyCommentEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val student: String? = null,
    val teacher: String? = null,
    val test: Int? = null,
    val comment: String? = null,
    val rate: Int? = null,
    val description: String? = null,
    val timeset: String? = null
)
