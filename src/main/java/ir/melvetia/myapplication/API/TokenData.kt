/*
 * Data class wrapping a single non-null token string.
 */
package ir.melvetia.myapplication.API

data class TokenData(
    val token: String,

)
