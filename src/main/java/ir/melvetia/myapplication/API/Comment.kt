/*
 * A single comment record; created_at keeps the JSON key's own snake_case name.
 */
package ir.melvetia.myapplication.API

data class Comment(
    val id: Int,
    val type: String,
    val description: String,
    val created_at: String
)
