/*
 * Login states a when-expression can match exhaustively: Loading, Success with a token,
 * TfaRequired, Error with a message.
 */
package ir.melvetia.myapplication.utils

sealed class LoginStatus {
    object Loading : LoginStatus()
    data class Success(val token: String) : LoginStatus()
    object TfaRequired : LoginStatus()
    data class Error(val message: String) : LoginStatus()
}
