/*
 * Wraps a status code and message around one StudentData payload.
 */
package ir.melvetia.myapplication.model

data class StudentResponse(
    val status: Int,
    val message: String,
    val data: StudentData
)
