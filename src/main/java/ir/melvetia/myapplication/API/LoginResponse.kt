/*
 * Login reply carrying nullable token data and a two-factor flag read from tfa_required.
 */
package ir.melvetia.myapplication.API

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    val status: Int,
    val message: String,
    val data: TokenData?,
    @SerializedName("tfa_required") val tfaRequired: Boolean = false
)
