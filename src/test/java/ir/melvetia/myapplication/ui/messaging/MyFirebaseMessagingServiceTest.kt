/*
 * Feeds messaging-event intents to MyFirebaseMessagingService under Robolectric and checks the
 * notification it posts, read back through the shadow NotificationManager. `deliver` turns a map
 * into string extras, then creates the service and starts it once. The test reads notification id
 * 1 after a message with a notification part. It then checks that a data-only message replaces
 * that notification instead of adding a second one.
 */
package ir.melvetia.myapplication.ui.messaging

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MyFirebaseMessagingServiceTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    private fun deliver(extras: Map<String, String>) {
        // Each map entry becomes a string extra on an intent with the messaging event action.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").apply { extras.forEach { (k, v) -> putExtra(k, v) } }
        // Each call builds a fresh service instance and starts it with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun aMessageIsShownAndTheNextReplacesIt() {
        deliver(mapOf("gcm.notification.title" to "اطلاعیه", "gcm.notification.body" to "فردا تعطیل است"))
        val manager = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        // The notification is looked up by id 1; if it was posted under another id this is null
        // and the next line throws.
        val shown = manager.getNotification(1)
        assertEquals("اطلاعیه", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("فردا تعطیل است", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals("default_channel", shown.channelId)

        // A data-only message has no notification part: the fallback texts are shown, under the same id.
        deliver(mapOf("kind" to "sync"))
        // A count of 1 shows the second post reused id 1 instead of adding another notification.
        assertEquals(1, manager.allNotifications.size)
        assertEquals("پیام جدید", manager.getNotification(1).extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("متن پیام", manager.getNotification(1).extras.getString(NotificationCompat.EXTRA_TEXT))
    }
}
