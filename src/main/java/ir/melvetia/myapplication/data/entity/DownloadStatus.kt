/*
 * Integer codes stored in DownloadableFile.status for a file's download state.
 */
package ir.melvetia.myapplication.data.entity

/** وضعیت‌های دانلود */
object DownloadStatus {
    const val NOT_STARTED = 0
    const val DOWNLOADING = 1
    const val SUCCESS     = 2
    const val ERROR       = 3
}
