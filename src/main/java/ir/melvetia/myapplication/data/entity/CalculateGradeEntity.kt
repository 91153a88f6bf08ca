package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A positive (p) or negative (n) score of a student. */
@Entity(tableName = "calculateGrade")
data class CalculateGradeEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val student: String? = null,
    val type: String? = null,
    val score: Double? = null
)
