package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An extra class. */
@Entity(tableName = "extraclass")
data class ExtraClassEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val description: String? = null,
    val timeset: String? = null
)
