package ir.melvetia.myapplication.API

import com.google.gson.annotations.SerializedName

// Request Models
data class LoginRequest(
    val action: String = "login",
    val username: String,
    val password: String,
    @SerializedName("tfa_code") val tfaCode: String? = null
)
