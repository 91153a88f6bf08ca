/*
 * Keeps one authentication token in an encrypted preferences file, with an in-memory copy, and
 * reads claims from its JSON payload. Each public call takes a Context so the store can be built
 * lazily on first use and reused after that. saveToken and getToken keep the cached copy and the
 * file in step, while clearToken and logout both drop the copy and wipe the whole file. The claim
 * readers and isTokenExpired decode the token's middle dot-separated segment on every call.
 */
package ir.melvetia.myapplication.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.util.Date
import org.json.JSONObject

object TokenManager {

    private const val TOKEN_KEY = "TOKEN001"
    private const val PREF_NAME = "app_prefs11"
    private var encryptedPrefs: SharedPreferences? = null
    private var cachedToken: String? = null

    /**
     * Builds the store once with double-checked locking: the outer null test skips the lock on
     * later calls, and the inner one stops two threads that both saw null from creating it twice.
     */
    private fun getSecureSharedPreferences(context: Context): SharedPreferences {
        if (encryptedPrefs == null) {
            synchronized(this) {
                if (encryptedPrefs == null) {
                    try {
                        val masterKey = MasterKey.Builder(context)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build()

                        encryptedPrefs = EncryptedSharedPreferences.create(
                            context,
                            PREF_NAME,
                            masterKey,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        )
                        Log.d("TokenManager", "EncryptedSharedPreferences initialized successfully.")
                    } catch (e: Exception) {
                        Log.e("TokenManager", "Failed to initialize EncryptedSharedPreferences: ${e.message}", e)
                        // If the master key or the encrypted file cannot be set up, the same file
                        // name is opened as plain preferences so token calls still work, but the
                        // stored token is then not encrypted.
                        encryptedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                        Log.e("TokenManager", "Falling back to standard SharedPreferences! Token is NOT secured.")
                    }
                }
            }
        }
        // Not null here, since both the try branch and the catch branch assign it.
        return encryptedPrefs!!
    }

    fun clearToken(context: Context) {
        // Clearing the cache first keeps getToken from returning the old token, and clear()
        // removes every key in the file, not only TOKEN_KEY.
        cachedToken = null

        getSecureSharedPreferences(context).edit()
            .clear()
            .apply()

        Log.d("TokenManager", "Session and cache cleared successfully for Log Out.")
    }
    fun saveToken(context: Context, token: String) {
        // ذخیره در متغیر کش برای دسترسی فوری
        cachedToken = token
        // ذخیره امن در حافظه دستگاه
        getSecureSharedPreferences(context).edit()
            .putString(TOKEN_KEY, token)
            .apply()
        Log.d("TokenManager", "Token saved securely.")
    }

    fun getToken(context: Context): String? {
        // اول از کش بخوان، اگر نبود از فایل امن بخوان
        if (cachedToken != null) {
            return cachedToken
        }
        val token = getSecureSharedPreferences(context).getString(TOKEN_KEY, null)
        // A missing token is cached as null, which the check above treats as not cached, so the
        // file is read again next time.
        cachedToken = token
        return token
    }

    fun logout(context: Context) {
        cachedToken = null
        getSecureSharedPreferences(context).edit()
            .clear()
            .apply()
        Log.d("TokenManager", "Session and cache cleared successfully.")
    }
    private fun getPayload(context: Context): JSONObject? {
        val token = getToken(context) ?: return null
        if (token.isEmpty()) return null

        return try {
            val payload = token.split(".")
            // A token with no dot splits into one part and is treated as having no payload.
            if (payload.size < 2) return null
            val decodedBytes = Base64.decode(payload[1], Base64.URL_SAFE)
            val decodedString = String(decodedBytes, Charsets.UTF_8)
            JSONObject(decodedString)
        } catch (e: Exception) {
            Log.e("TokenManager", "Error decoding token payload: ${e.message}")
            null
        }
    }

    fun  getRoleIdFromToken(context: Context): String? {
        val payload = getPayload(context) ?: return null
        // optString gives an empty string, not null, when the claim is absent, so null from these
        // readers only means there is no readable payload.
        return payload.optString("role_id")
    }
    fun getTeacherIdFromToken(context: Context): String? {
        val payload = getPayload(context) ?: return null
        return payload.optString("username")
    }
    fun getNameFromToken(context: Context): String? {
        val payload = getPayload(context) ?: return null
        return payload.optString("name")
    }
    fun getLastNameFromToken(context: Context): String? {
        val payload = getPayload(context) ?: return null
        return payload.optString("last_name")
    }
    fun getSchoolIdsharedPref(context: Context): String? {
        val payload = getPayload(context) ?: return null
        return payload.optString("school_id")
    }
    fun getSchoolNameFromToken(context: Context): String? {
        val payload = getPayload(context) ?: return null
        return payload.optString("school_name")
    }
    fun getGradeLevelFromToken(context: Context): String? {
        val payload = getPayload(context) ?: return null
        return payload.optString("grade_level")
    }


    fun isTokenExpired(context: Context): Boolean {
        val token = getToken(context)
        if (token.isNullOrEmpty()) return true
        return try {
            val payload = getPayload(context) ?: return true
            // A missing exp reads as 0 and counts as expired. Otherwise seconds become
            // milliseconds, so exp 1500 gives Date(1500000), and the token is expired if that
            // instant is before now.
            val expSeconds = payload.optLong("exp", 0)
            if (expSeconds == 0L) return true
            val expiryDate = Date(expSeconds * 1000)
            expiryDate.before(Date())
        } catch (e: Exception) {
            true
        }
    }
}
