package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The weight of one kind of course grade. */
@Entity(tableName = "course_grade_policies")
data class CourseGradePolicyEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val weight: Double? = null
)
