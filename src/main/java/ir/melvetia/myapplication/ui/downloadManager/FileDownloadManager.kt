/*
 * Downloads a file over HTTP into a local directory unless a file with that name is already there,
 * and reports each step through a ProgressCallback. downloadFileIfNeeded checks for the local file
 * first and otherwise hands off to downloadFile. downloadFile moves to the IO dispatcher and
 * streams the response body in 4096-byte chunks, reporting whole-number percent progress. Any
 * exception becomes a failure callback, the partial file is deleted and the call returns false.
 * Both success paths report completion with the absolute path.
 */
package ir.melvetia.myapplication.ui.downloadManager

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * localBaseDir is not created here, so if it is missing, opening the output stream throws and the
 * call ends in onDownloadFailed.
 */
class FileDownloadManager(private val localBaseDir: File,val callback: ProgressCallback) {

    companion object {
        private const val BUFFER_SIZE = 4096
    }

    /**
     * تابعی برای دانلود فایل در صورت عدم وجود در حافظه محلی.
     * @param serverUrl آدرس دانلود فایل از سرور.
     * @param fileName نام فایل برای ذخیره در حافظه محلی.
     * @return true اگر فایل دانلود شده یا از قبل موجود بود، false در صورت بروز خطا.
     */
    suspend fun downloadFileIfNeeded(
        serverUrl: String,
        fileName: String
    ): Boolean {
        val localFile = File(localBaseDir, fileName)

        // 1. بررسی وجود فایل در حافظه محلی
        if (localFile.exists()) {
            println("فایل محلی موجود است: ${localFile.absolutePath}")
            callback.onDownloadComplete(localFile.absolutePath)
            return true
        }

        println("فایل محلی موجود نیست. دانلود شروع می‌شود...")

        // 2. دانلود فایل در صورت عدم وجود
        try {
            downloadFile(serverUrl, localFile)
            callback.onDownloadComplete(localFile.absolutePath)

            println("دانلود کامل شد: ${localFile.absolutePath}")
            return true
        } catch (e: Exception) {
            println("خطا در دانلود فایل: ${e.message}")
            callback.onDownloadFailed(localFile.absolutePath,"خطا در دانلود فایل: ${e.message}")
            // Deletion comes after the failure callback. For a non-200 response no file was opened
            // yet, so this deletes nothing.
            localFile.delete() // حذف فایل ناقص
            return false
        }
    }

    private suspend fun downloadFile(sourceUrl: String, destinationFile: File) {
        withContext(Dispatchers.IO) {
            val url = URL(sourceUrl)
            val connection = url.openConnection() as HttpURLConnection

            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null

            try {
                connection.connect()

                // Rejecting the response before FileOutputStream is opened means no empty file is
                // left behind for this case.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw Exception("پاسخ سرور نامعتبر: ${connection.responseMessage}")
                }

                // contentLength is -1 when the server sends no length, and then no progress events
                // are sent at all.
                val fileLength = connection.contentLength
                inputStream = connection.inputStream
                outputStream = FileOutputStream(destinationFile)

                val buffer = ByteArray(BUFFER_SIZE)
                var totalBytesRead: Long = 0
                var count: Int
                var lastProgress = -1

                while (inputStream.read(buffer).also { count = it } != -1) {
                    totalBytesRead += count
                    outputStream.write(buffer, 0, count)

                    // نمایش پیشرفت دانلود
                    if (fileLength > 0) {
                        // totalBytesRead is a Long, so the multiply happens before the divide
                        // without Int overflow. For example, 8192 bytes of 16384 gives 819200 /
                        // 16384 = 50.
                        val progress = (totalBytesRead * 100 / fileLength).toInt()
                        // Reporting only on a changed percent caps this at about 101 calls. They
                        // run on an IO thread, so UI updates must be posted to the main thread by
                        // the callback itself.
                        if (progress != lastProgress) {
                            callback.onProgressUpdate(destinationFile.absolutePath, progress)
                            lastProgress = progress
                        }
                    }
                }
            } finally {
                // The output stream is closed first, so its handle is released before a failing
                // caller deletes the file.
                outputStream?.close()
                inputStream?.close()
                connection.disconnect()
            }
        }
    }
}
