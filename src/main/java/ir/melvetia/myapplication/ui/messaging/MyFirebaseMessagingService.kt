/*
 * Turns each incoming push message into a local system notification. onMessageReceived reads the
 * title and body from the notification payload, falling back to fixed text when either is missing.
 * It makes sure "default_channel" exists on Android O and later, then builds and posts the
 * notification on that channel. Every message is posted with the same id, so each new notification
 * replaces the one shown before it.
 */
package ir.melvetia.myapplication.ui.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Data-only messages have no notification payload, so they get the fallback text here.
        val title = message.notification?.title ?: "پیام جدید"
        val body = message.notification?.body ?: "متن پیام"

        // Create a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does no harm, so this can run on every
            // message. The id must match the one passed to the builder below.
            val channel = NotificationChannel(
                "default_channel",
                "Default Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }

        // Build the notification
        val notification = NotificationCompat.Builder(this, "default_channel")
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        // Show the notification
        NotificationManagerCompat.from(this).notify(1, notification)
    }
}
