/*
 * Plain record of a student row, with every field, ids and created_at included, kept as String.
 */
package ir.melvetia.myapplication.model

data class Student(
    val id: String,
    val name: String,
    val last_name: String,
    val father_name: String,
    val class_id: String,
    val school_id: String,
    val stu_id: String,
    val grade_id: String,
    val created_at: String,
    val student_id: String
)
