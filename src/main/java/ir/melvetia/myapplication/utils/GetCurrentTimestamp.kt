/*
 * Gives the device's current local time as "yyyy-MM-dd HH:mm:ss" text, to the second.
 */
package ir.melvetia.myapplication.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun getCurrentTimestamp(): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
}
