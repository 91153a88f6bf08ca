/*
 * A stand-in for Firebase Cloud Messaging's message class (the real SDK can't be had here): a message's extras, with
 * the notification part the app reads. As in the real SDK, the notification's title and body travel as the extras
 * gcm.notification.title and gcm.notification.body; a message without them has no notification.
 */
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val notification: Notification?
        get() = if (bundle.containsKey(TITLE) || bundle.containsKey(BODY)) Notification(bundle.getString(TITLE), bundle.getString(BODY)) else null

    class Notification(val title: String?, val body: String?)

    private companion object {
        const val TITLE = "gcm.notification.title"
        const val BODY = "gcm.notification.body"
    }
}
