package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A grading category. */
@Entity(tableName = "category")
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val timeset: String? = null
)
