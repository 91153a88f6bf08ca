/*
 * Runs a one-off console download of a sample video into a temporary folder through
 * FileDownloadManager, printing progress, completion or failure, and then deletes the folder.
 */
package ir.melvetia.myapplication.ui.downloadManager

import ir.melvetia.myapplication.API.RetrofitClient
import java.io.File
import kotlinx.coroutines.runBlocking

fun main() {
    val downloadDir = File(System.getProperty("java.io.tmpdir"), "AppDownloads")
    downloadDir.mkdirs()

    val progressCallback = object : ProgressCallback {
        override fun onProgressUpdate(filePath: String, progress: Int) {
            println("درحال دانلود $filePath: $progress%")
        }

        override fun onDownloadComplete(filePath: String) {
            println("✅ دانلود کامل شد: $filePath")
        }

        override fun onDownloadFailed(filePath: String, error: String) {
            println("❌ دانلود شکست خورد برای $filePath. خطا: $error")
        }
    }

    val manager = FileDownloadManager(downloadDir, progressCallback)

    // runBlocking makes main wait until the download call returns, so the folder is deleted only
    // after the download finishes.
    runBlocking {
        // The base URL is cut before its first "Api/" and then "files/sample_video.mp4" is
        // appended; if the base has no "Api/", the whole base is kept.
        val result = manager.downloadFileIfNeeded(
            "${RetrofitClient.BASE_URL.substringBefore("Api/")}files/sample_video.mp4",
            "sample_video.mp4"
        )
        if (result) {
            println("فایل آماده استفاده است.")
        } else {
            println("تلاش برای دانلود شکست خورد.")
        }
    }

    downloadDir.deleteRecursively()
}
