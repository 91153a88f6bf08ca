/*
 * Parses text to Int, returning null for null, blank, any-case "null", or unparsable input.
 */
package ir.melvetia.myapplication.utils

fun safeStringToInt(value: String?): Int? {
    if (value.isNullOrBlank() || value.lowercase() == "null") {
        return null
    }
    return try {
        value.toInt()
    } catch (e: NumberFormatException) {
        null
    }
}
