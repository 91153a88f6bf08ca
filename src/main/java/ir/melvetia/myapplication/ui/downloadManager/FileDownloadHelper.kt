/*
 * Downloads one file over HTTP into a named folder under the app's internal files directory and
 * reports the outcome with a toast. The call returns at once: the transfer runs on the IO
 * dispatcher, and each toast is posted to the main dispatcher.
 */
package ir.melvetia.myapplication.ui.downloadManager

import android.content.Context
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FileDownloadHelper {

    fun downloadToInternalStorage(context: Context, fileUrl: String, fileName: String, folderName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val dir = File(context.filesDir, folderName)
                if (!dir.exists()) dir.mkdirs()

                // FileOutputStream truncates any existing file with this name, so downloading it
                // again overwrites the old copy.
                val file = File(dir, fileName)
                val url = URL(fileUrl)
                // A URL that does not yield an HttpURLConnection fails this cast, and a malformed
                // URL fails in the URL constructor; both end up in the catch below.
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.connect()

                    // Only status 200 counts as success; any other code, such as 404, is shown in
                    // the error toast instead.
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        val inputStream = connection.inputStream
                        inputStream.use {
                            FileOutputStream(file).use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }

                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(context, "فایل ذخیره شد: ${file.absolutePath}", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        val code = connection.responseCode
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(context, "خطا در دانلود (${code})", Toast.LENGTH_LONG).show()
                        }
                    }
                } finally {
                    // Runs after a successful copy, after an error status and when an exception
                    // escapes, so the connection is released before the catch reports the error.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // The exception message appears as "null" in the toast when the exception has
                // none.
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(context, "خطا: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
