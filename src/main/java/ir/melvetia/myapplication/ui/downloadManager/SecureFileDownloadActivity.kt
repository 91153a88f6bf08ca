/*
 * Shows a screen with one button that downloads a fixed PDF into the app's internal
 * files/downloads directory and reports the result with a Toast. The URL comes from
 * RetrofitClient.BASE_URL. The network and file work runs in a coroutine on the IO dispatcher, so
 * every Toast is posted back through runOnUiThread. Unlike FileDownloadManager, it copies the
 * whole body in one call and reports no progress.
 */
package ir.melvetia.myapplication.ui.downloadManager

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecureFileDownloadActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_download)

        // The file URL keeps BASE_URL up to the first "Api/" and appends files/test.pdf, so a base
        // of the form <root>Api/v1/ becomes <root>files/test.pdf. If "Api/" is absent,
        // substringBefore returns the whole base.
        findViewById<Button>(R.id.btnDownload).setOnClickListener {
            // نمونه آدرس فایل
            val fileUrl = "${RetrofitClient.BASE_URL.substringBefore("Api/")}files/test.pdf"
            val fileName = "test.pdf"

            downloadToInternalStorage(fileUrl, fileName)
        }
    }

    private fun downloadToInternalStorage(fileUrl: String, fileName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // مسیر ذخیره داخلی: /data/data/<package>/files/downloads/
                val outputDir = File(filesDir, "downloads")
                // mkdirs creates any missing parents. An existing test.pdf is overwritten on every
                // click, because FileOutputStream truncates it.
                if (!outputDir.exists()) outputDir.mkdirs()

                val outputFile = File(outputDir, fileName)

                val url = URL(fileUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()

                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream: InputStream = connection.inputStream
                    try {
                        // use closes the output stream even if copyTo throws, and copyTo reads
                        // until end of stream with its default buffer.
                        FileOutputStream(outputFile).use { outputStream -> inputStream.copyTo(outputStream) }
                    } finally {
                        inputStream.close()
                        connection.disconnect()
                    }

                    runOnUiThread {
                        Toast.makeText(
                            this@SecureFileDownloadActivity,
                            "فایل با موفقیت ذخیره شد در: ${outputFile.absolutePath}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // For a non-200 status no output file is opened, and only the numeric code is
                    // shown.
                    runOnUiThread {
                        Toast.makeText(
                            this@SecureFileDownloadActivity,
                            "خطا در دانلود (${connection.responseCode})",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                connection.disconnect()
            } catch (e: Exception) {
                // Any failure, such as a malformed URL, a connection error or a write error, ends
                // here and shows the exception message.
                runOnUiThread {
                    Toast.makeText(
                        this@SecureFileDownloadActivity,
                        "خطا: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

}
