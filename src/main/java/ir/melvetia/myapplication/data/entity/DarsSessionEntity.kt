package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A lesson session of a subject. */
@Entity(tableName = "dars_session")
data class DarsSessionEntity(
    @PrimaryKey(autoGenerate = true) val dars_session_id: Int = 0,
    val name: String? = null,
    val subject_id: Int? = null
)
