/*
 * Immutable holder for one student's positive, negative and tashvighi comment texts.
 */
package ir.melvetia.myapplication.model

data class Comment(
    val student_id: String,
    val positive: String,
    val negative: String,
    val tashvighi: String
)
