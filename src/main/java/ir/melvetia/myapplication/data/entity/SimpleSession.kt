/*
 * Plain immutable record of one class session: date, type, update time and optional description.
 */
package ir.melvetia.myapplication.data.entity

data class SimpleSession(
    val id: String,
    val classId: Int,
    val sessionDate: String,
    val sessionType: String,
    val updatedAt: String,
    val description: String?
)
