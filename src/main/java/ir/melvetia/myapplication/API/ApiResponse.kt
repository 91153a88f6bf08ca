/*
 * Generic server reply with a status code, a message and an untyped data payload.
 */
package ir.melvetia.myapplication.API

data class ApiResponse(
    val status: Int,
    val message: String,
    val data: Any?
)
