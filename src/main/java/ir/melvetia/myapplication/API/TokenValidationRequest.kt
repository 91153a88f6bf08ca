/*
 * Pairs a token with an action name that defaults to validate_token.
 */
package ir.melvetia.myapplication.API

data class TokenValidationRequest(
    val action: String = "validate_token",
    val token: String
)
