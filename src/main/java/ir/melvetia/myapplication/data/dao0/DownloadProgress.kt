/*
 * Derives a truncated percentage from counts, e.g. 1 of 3 gives 33.
 */
package ir.melvetia.myapplication.data.dao0

data class DownloadProgress(
    val total: Int,
    val downloaded: Int
) {
    val percentage: Int
        get() = if (total > 0) (downloaded * 100) / total else 0
}
