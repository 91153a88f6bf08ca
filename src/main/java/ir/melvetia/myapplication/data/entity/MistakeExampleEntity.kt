package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A named kind of mistake. */
@Entity(tableName = "mistake_examples")
data class MistakeExampleEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String? = null
)
