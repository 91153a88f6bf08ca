/*
 * Carries a total count and a completed count as plain values.
 */
package ir.melvetia.myapplication.data.dao0

data class DownloadProgressStats(
    val totalCount: Int,
    val completedCount: Int
)
