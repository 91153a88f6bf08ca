package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A dated session of a class. */
@Entity(tableName = "classes_sessions")
data class ClassSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val session_date: String? = null,
    val title: String? = null
)
