/*
 * Holds the five audio values that AudioPrefs saves and loads.
 */
package ir.melvetia.myapplication.ui.studentPanel

data class AudioSettings(
    val repeat: Int,
    val speed: Float,
    val pause1: Float,
    val pause2: Float,
    val audioMode: Int
)
