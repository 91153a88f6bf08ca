/*
 * Stores five audio study settings in a private SharedPreferences file and reads them back as an
 * AudioSettings. Both methods open the same file by name and use the same keys, so a value written
 * by saveSettings is returned by loadSettings, and any key never saved falls back to a default.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.content.Context
import androidx.core.content.edit

object AudioPrefs {
    private const val PREFS_NAME = "audio_study_prefs"
    private const val KEY_REPEAT = "repeat"
    private const val KEY_SPEED = "speed"
    private const val KEY_PAUSE1 = "pause1"
    private const val KEY_PAUSE2 = "pause2"
    private const val KEY_AUDIO_MODE = "audio_mode"

    fun saveSettings(context: Context, repeat: Int, speed: Float, p1: Float, p2: Float, mode: Int) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The core-ktx edit block applies all five writes together, asynchronously by default.
        prefs.edit {
            putInt(KEY_REPEAT, repeat)
            putFloat(KEY_SPEED, speed)
            putFloat(KEY_PAUSE1, p1)
            putFloat(KEY_PAUSE2, p2)
            putInt(KEY_AUDIO_MODE, mode)
        }
    }

    fun loadSettings(context: Context): AudioSettings {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return AudioSettings(
            repeat = prefs.getInt(KEY_REPEAT, 1),
            speed = prefs.getFloat(KEY_SPEED, 1.0f),
            pause1 = prefs.getFloat(KEY_PAUSE1, 1.0f),
            pause2 = prefs.getFloat(KEY_PAUSE2, 1.0f),
            audioMode = prefs.getInt(KEY_AUDIO_MODE, 2)
        )
    }
}
