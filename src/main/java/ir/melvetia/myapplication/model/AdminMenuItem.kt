/*
 * Pairs a menu title and icon resource id with a callback.
 */
package ir.melvetia.myapplication.model

data class AdminMenuItem(
    val title: String,
    val iconResId: Int,
    val action: () -> Unit
)
