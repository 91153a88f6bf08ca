/*
 * Receives per-file percent progress, completion and failure messages, each keyed by absolute
 * path.
 */
package ir.melvetia.myapplication.ui.downloadManager

interface ProgressCallback {
    fun onProgressUpdate(filePath: String, progress: Int)
    fun onDownloadComplete(filePath: String)
    fun onDownloadFailed(filePath: String, error: String)
}
