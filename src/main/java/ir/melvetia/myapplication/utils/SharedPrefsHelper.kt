/*
 * Wraps one private preferences file named app_prefs with typed save and get calls per key. Every
 * write goes through apply, so it is queued to disk asynchronously rather than committed before
 * the call returns.
 */
package ir.melvetia.myapplication.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsHelper(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun saveString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String = ""): String {
        // The platform getString result is nullable-typed, and the elvis keeps this Kotlin return
        // non-null.
        return prefs.getString(key, defaultValue) ?: defaultValue
    }

    fun saveInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return prefs.getInt(key, defaultValue)
    }

    fun saveBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Erases every key in app_prefs, not just those written through this helper.
     */
    fun clearAll() {
        prefs.edit().clear().apply()
    }
}
