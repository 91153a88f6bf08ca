/*
 * Application class that logs startup and supplies WorkManager's configuration itself.
 */
package ir.melvetia.myapplication

import android.app.Application
import android.util.Log

import androidx.work.Configuration

class MyApp : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        Log.d("MyApp", "✅ Application started")
    }

    /**
     * WorkManager asks for this when it initializes on demand; DEBUG makes its own log lines
     * visible.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(Log.DEBUG)
            .build()
}
