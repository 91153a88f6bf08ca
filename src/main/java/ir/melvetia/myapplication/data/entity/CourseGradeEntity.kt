package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A course grade of a student, weighted by its grade policy. */
@Entity(tableName = "course_grades")
data class CourseGradeEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val student_id: String? = null,
    val session_id: String? = null,
    val class_id: Int? = null,
    val grade_name: String? = null,
    val grade_value: Double? = null,
    val grade_date: String? = null,
    val cuorse_grade_policy_id: Int? = null
)
