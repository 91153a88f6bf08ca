/*
 * A stand-in for Firebase Cloud Messaging's client (the real one needs a configured FirebaseApp and Google's servers,
 * which can't be had here), with just what the app calls: getInstance().token. The registration token is made on the
 * device on first use and kept in its own preferences, so the same token comes back until the app's data is cleared.
 */
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    /** This device's registration token, as a completed Task. */
    val token: Task<String>
        get() {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val token = prefs.getString(KEY_TOKEN, null)
                ?: (UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", ""))
                    .also { prefs.edit().putString(KEY_TOKEN, it).apply() }
            return Tasks.forResult(token)
        }

    companion object {
        private const val PREFS = "com.google.firebase.messaging"
        private const val KEY_TOKEN = "token"

        @Volatile
        private var instance: FirebaseMessaging? = null

        /** Like the real one, it takes no context: the running application's, as FirebaseApp would hold it. */
        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance ?: synchronized(this) {
            instance ?: FirebaseMessaging(
                Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            ).also { instance = it }
        }
    }
}
