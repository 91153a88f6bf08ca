/*
 * Decodes the middle, payload part of a JWT into JSON. getUserId and getSchoolId each decode the
 * token afresh and pull out one claim.
 */
package ir.melvetia.myapplication.API

import android.util.Base64

import org.json.JSONObject

object JwtDecoder {

    fun decode(token: String): JSONObject? {
        return try {
            val parts = token.split(".")
            if (parts.size != 3) return null

            val payload = parts[1]
            // Any malformed segment throws here, and decode then returns null.
            val decodedBytes = Base64.decode(payload, Base64.URL_SAFE)
            val decodedString = String(decodedBytes, Charsets.UTF_8)
            JSONObject(decodedString)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getUserId(token: String): Int? {
        val json = decode(token) ?: return null
        // -1 marks a missing or non-numeric claim, so a real user_id of -1 also yields null.
        val id = json.optInt("user_id", -1)
        return if (id != -1) id else null
    }

    fun getSchoolId(token: String): String? {
        val json = decode(token) ?: return null
        val schoolId = json.optString("school_id")
        return if (schoolId.isNullOrEmpty()) null else schoolId
    }
}
