package ir.melvetia.myapplication.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import ir.melvetia.myapplication.sync.download.FileDownloaderService
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Downloads the flashcard content files in the background: every pending file, or only those under
 * one grade, subject, chapter, lesson or deck. The work is FileDownloaderService's, which records
 * each file's status in the database (the tree screen shows the progress from there). The service
 * stops itself when its last download ends.
 */
class DownloadService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val running = AtomicInteger(0)
    private val lastStartId = AtomicInteger(0)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val type = intent?.getStringExtra(EXTRA_TYPE)
        val id = intent?.getIntExtra(EXTRA_ID, -1) ?: -1
        running.incrementAndGet()
        lastStartId.set(startId)
        scope.launch {
            try {
                val downloader = FileDownloaderService(applicationContext)
                if (type == null) downloader.downloadPendingFiles() else downloader.downloadFilesByFilter(type, id)
            } finally {
                // Read before the count drops: a start that comes later has a newer id, so
                // stopSelf(id) then leaves the service running for it.
                val startIdSeen = lastStartId.get()
                if (running.decrementAndGet() == 0) stopSelf(startIdSeen)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_ID = "id"

        /** type is "GRADE_ID", "SUBJECT_ID", "CHAPTER_ID", "LESSON_ID" or "DECK_ID". */
        fun startDownloadFiltered(context: Context, type: String, id: Int) {
            context.startService(
                Intent(context, DownloadService::class.java).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ID, id)
            )
        }

        fun startDownloadAll(context: Context) {
            context.startService(Intent(context, DownloadService::class.java))
        }
    }
}
