/*
 * Downloads files that the local database lists as pending, stores them under the app's private
 * files directory in folders that mirror the server path, and writes each outcome back to the
 * database. Both public entry points read URLs from fileDao on the IO dispatcher and run them in
 * fixed-size batches of concurrent coroutines, waiting for a whole batch before starting the next.
 * Every download goes through downloadAndSaveFileByUrl, which sets status 2 with the local path on
 * success or status 3 with a null path on failure.
 */
package ir.melvetia.myapplication.sync.download

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.data.AppDatabase
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class FileDownloaderService(private val context: Context) {
    val tag = "FileDownloaderService"
    private val baseUrl = RetrofitClient.BASE_URL.substringBefore("Api/")

    // کلاینت مشترک برای همه دانلودها
    private val httpClient = OkHttpClient.Builder()
        .dispatcher(Dispatcher().apply {
            // OkHttp applies these limits to enqueued calls; the synchronous execute() below is
            // bounded by the batch sizes instead.
            maxRequests = 40
            maxRequestsPerHost = 40
        })
        .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .build()

    // دسترسی تنبل به DAO در اولین استفاده
    private val fileDao by lazy { AppDatabase.getDatabase(context).fileDao() }
    /**
     * The getter runs on every access, recreating the folder if it was removed.
     */
    private val downloadDir: File get() = File(context.filesDir, "downloadable_files").apply {
        if (!exists()) mkdirs()
    }

    /**
     * Runs batches of 5, so one slow file holds back the next batch even when the other four are
     * finished.
     */
    suspend fun downloadPendingFiles() = withContext(Dispatchers.IO) {
        val pendingFiles = fileDao.getFilesToDownload()
        Log.d(tag, "Parallel download started for ${pendingFiles.size} files.")

        // محدود کردن تعداد دانلودهای همزمان در هر بار (۵ فایل در هر لحظه)
        pendingFiles.chunked(5).forEach { chunk ->
            chunk.map { file ->
                async {
                    downloadAndSaveFileByUrl(file.serverUrl)
                }
            }.awaitAll() // منتظر می‌ماند تا این ۵ تا تموم بشن، بعد میره سراغ ۵ تای بعدی
        }

    }

    suspend fun downloadFilesByFilter(
        type: String,
        id: Int
    ) = withContext(Dispatchers.IO) {
        // Only URLs matching type and id are fetched; an empty result returns before any logging
        // or network work.
        val pendingUrls = fileDao.getPendingUrlsByFilter(type, id)

        if (pendingUrls.isEmpty()) return@withContext

        Log.d(tag,"Starting Turbo Download for ${pendingUrls.size} files")

        pendingUrls.chunked(10).forEach { chunk ->
            coroutineScope {

                chunk.map { url ->

                    async {
                        // Guards each batch so an exception that escapes the download, such as a
                        // failing DAO update in its catch block, is logged instead of cancelling
                        // the other downloads in the batch.
                        try {
                            downloadAndSaveFileByUrl(url)
                        } catch (e: Exception) {
                            Log.e(tag,"Failed: $url")
                        }
                    }
                }.awaitAll() // دریافت موازی ۱۰ تایی
            }
        }
    }

    private suspend fun downloadAndSaveFileByUrl(serverUrl: String) {
        // Strips a single leading "../", so "../uploads/a.jpg" becomes "uploads/a.jpg".
        val pathRelToEncode = if (serverUrl.startsWith("../")) serverUrl.substring(3) else serverUrl
        var tempFile: File? = null

        try {
            val httpUrlBuilder = baseUrl.toHttpUrlOrNull()?.newBuilder()
                ?: throw IOException("Invalid Base URL")

            pathRelToEncode.split("/").filter { it.isNotEmpty() }.forEach {
                httpUrlBuilder.addPathSegment(it)
            }

            val finalUrl = httpUrlBuilder.build()
            // pathSegments are decoded again, so the name is "a b.jpg", with characters such as
            // ":" or "?" replaced by "_".
            val fileName = finalUrl.pathSegments.last().replace(Regex("[\\\\/:*?\"<>|]"), "_")

            // The folder mirrors the decoded server path, giving downloadable_files/uploads for
            // the example above.
            val subDirPath = finalUrl.pathSegments.dropLast(1).joinToString("/")
            val targetDirectory = File(downloadDir, subDirPath)
            if (!targetDirectory.exists()) targetDirectory.mkdirs()

            val targetFile = File(targetDirectory, fileName)
            // Set only once the target path is known, so a failure while building the URL leaves
            // no file to delete.
            tempFile = targetFile // ذخیره آدرس برای دسترسی در بلاک catch

            val request = Request.Builder().url(finalUrl).build()

            // اجرای درخواست و بستن پاسخ پس از پایان کار
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Code: ${response.code}")

                // بستن خودکار جریان‌های ورودی و خروجی
                response.body?.byteStream()?.use { inputStream ->
                    FileOutputStream(targetFile).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                // اگر انتقال داده کامل شد، دیتابیس را آپدیت کن
                fileDao.updateFileStatusAndPathByUrl(serverUrl, targetFile.absolutePath, 2)
                Log.d(tag, "Done: $fileName")
            }

        } catch (e: Exception) {
            Log.e(tag, "Error downloading $serverUrl: ${e.message}")
            // The row is keyed by the original serverUrl, including any "../" prefix, to match
            // what the DAO returned.
            fileDao.updateFileStatusAndPathByUrl(serverUrl, null, 3)

            // در صورت خطا، فایل ناقص را پاک کن
            if (tempFile?.exists() == true) {
                // Removes the partially written file, since FileOutputStream had already created
                // or truncated it.
                tempFile.delete()
            }
        }
    }
}
