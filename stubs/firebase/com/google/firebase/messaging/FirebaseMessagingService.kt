/*
 * A stand-in for Firebase Cloud Messaging's service base class (the real one needs Google's servers, which can't be
 * had here). A message reaches the app's subclass as the real SDK hands it on: an Intent with the action
 * com.google.firebase.MESSAGING_EVENT started on the service (registered so in the manifest), whose extras
 * become the RemoteMessage passed to onMessageReceived. For example, from a shell with the right to start it:
 *   am startservice -a com.google.firebase.MESSAGING_EVENT -n <package>/<service> --es gcm.notification.title T --es gcm.notification.body B
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_MESSAGING_EVENT) onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
    }
}
