package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A classroom (or subject room) by name. */
@Entity(tableName = "classroom")
data class ClassroomEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String? = null
)
