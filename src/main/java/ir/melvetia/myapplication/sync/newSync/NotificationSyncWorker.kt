/*
 * Fetches the newest server notification and shows it once. fetchData POSTs the bearer token and
 * returns the body on HTTP 200, or an empty string on any error. processData parses that JSON and
 * compares its id with the last one stored in the "sync_prefs" preferences. A newer id is saved
 * there and, unless critical, posted through showSimpleNotification.
 */
package ir.melvetia.myapplication.sync.newSync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.ui.MainActivity

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class NotificationSyncWorker(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    private val CHANNEL_ID = "app_notifications_channel"

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // Only the first five characters of the token are logged.
        Log.d("NotificationWorker", "Fetching latest notification... (Token: ${token.take(5)}...)")

        val url = URL("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/get_latest_notification.php")
        var response = ""

        var connection: HttpURLConnection? = null
        try {
            // No request body is written, and reading responseCode below is what sends the
            // request.
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Authorization", "Bearer $token")
            connection.setRequestProperty("Content-Type", "application/json")
            // Both timeouts are in milliseconds, so a stalled server gives up after ten seconds
            // per phase.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.doInput = true

            val responseCode = connection.responseCode
            Log.d("NotificationWorker", "Server Response Code: $responseCode")

            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = connection.inputStream.bufferedReader().use { it.readText() }
                Log.d("NotificationWorker", "Raw Response: $response")
            } else {
                // خواندن متن خطا در صورت بروز مشکل از سمت سرور
                val errorText = connection.errorStream?.bufferedReader()?.use { it.readText() }
                Log.e("NotificationWorker", "Error Response: $errorText")
            }
        } catch (e: Exception) {
            // Network failures are swallowed, so the caller gets the empty string set above.
            Log.e("NotificationWorker", "Network Exception: ${e.message}")
        } finally {
            connection?.disconnect()
        }
        return response
    }

    override suspend fun processData(response: String) {
        // An empty response means the fetch failed, so there is nothing to parse.
        if (response.isEmpty()) return

        try {
            val json = JSONObject(response)
            // This checks the JSON "status" field, not the HTTP code. Missing required keys throw
            // JSONException, which the catch below logs.
            if (json.getInt("status") == 200) {
                val data = json.getJSONObject("data")
                val dbId = data.getInt("id")
                val title = data.getString("title")
                val content = data.getString("content")
                val isCritical = data.getBoolean("is_critical")
                // optString does not throw when action_url is absent, unlike the get calls above.
                val actionUrl = data.optString("action_url")

                val prefs = applicationContext.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
                // The default of -1 makes any id of zero or more count as new on first run.
                val lastId = prefs.getInt("last_id", -1)

                // Only strictly larger ids pass. With last_id 7, a repeat of id 7 is ignored and
                // id 8 is stored and shown, so lower ids are never shown again.
                if (dbId > lastId) {
                    // ذخیره در پریفرنس‌ها
                    prefs.edit {
                        // The edit block applies asynchronously, so the write may land after this
                        // method returns.
                        putInt("last_id", dbId)
                        putString("last_title", title)
                        putString("last_content", content)
                        putBoolean("last_is_critical", isCritical)
                        putString("last_url", actionUrl)
                    }

                    // نمایش نوتیفیکیشن سیستمی اگر پیام عادی باشد
                    if (!isCritical) {
                        // Critical messages are saved but never posted as a system
                        // notification.
                        showSimpleNotification(dbId, title, content)
                    }
                    Log.d("NotificationWorker", "New notification processed: $dbId")
                }
            }
        } catch (e: Exception) {
            Log.e("NotificationWorker", "Error processing data: ${e.message}")
        }
    }

    private fun showSimpleNotification(id: Int, title: String, content: String) {
        // The server id serves as both the PendingIntent request code and the notification id.
        // Each new id then gets its own notification and intent, while the same id replaces the
        // earlier one.
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on, and creating an existing channel again is
            // harmless, so this runs every time.
            val channel = NotificationChannel(CHANNEL_ID, "اطلاعیه‌های نوار ابزار", NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "نمایش پیام‌های عمومی دریافت شده از سرور"
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            // NEW_TASK is required to start an activity from a non-activity context, and
            // CLEAR_TASK replaces any existing task with a fresh MainActivity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // FLAG_IMMUTABLE is mandatory from Android 12 on.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // AutoCancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        notificationManager.notify(id, builder.build())
    }
}
