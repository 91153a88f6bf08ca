/*
 * Reply to a token check, with a numeric status and a message.
 */
package com.example.nokteyartoken.model

data class TokenValidationResponse(
    val status: Int,
    val message: String
)
