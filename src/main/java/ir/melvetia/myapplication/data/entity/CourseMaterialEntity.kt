package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A course material (subject) by name, as the student dashboard queries read it. */
@Entity(tableName = "classroom")
data class CourseMaterialEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String? = null
)
