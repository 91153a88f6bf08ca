/*
 * Pairs a menu title and icon resource with the callback it runs.
 */
package ir.melvetia.myapplication.ui.studentPanel

data class DashboardMenuItem(
    val title: String,
    val iconResId: Int,
    val action: () -> Unit
)
