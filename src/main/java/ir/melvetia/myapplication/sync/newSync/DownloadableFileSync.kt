/*
 * Downloadable-file sync worker: fetchData resolves a last sync time, falling back to a fixed
 * default when none is stored, and asks DownloadableFileFetcher for files with a fixed role id of
 * 5. processData passes that response to processDownloadableFiles with the application context and
 * the class's simple name as a log tag.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.DownloadableFileFetcher
import ir.melvetia.myapplication.sync.newSync.process.processDownloadableFiles
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class DownloadableFileSync(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {

        var lastSyncTime = SharedPrefsHelper(applicationContext)
            .getString(javaClass.simpleName + "UpdateTime")

        // بررسی اینکه آیا زمان آخرین سینک یافت شده یا خیر
        if (lastSyncTime.isNullOrEmpty()) {
            // Both null and empty stored values take this default, so the fetcher always receives
            // a non-empty time.
            lastSyncTime = "2026-02-27 00:00:00"
            Log.d(javaClass.simpleName, "اولین اجرا: استفاده از زمان پیش‌فرض 2026-02-27 00:00:00")
        }

        val teacherIdString = TokenManager.getTeacherIdFromToken(applicationContext)

        Log.d(this.javaClass.simpleName, "آخرین زمان هماهنگ‌سازی برای فایل‌های دانلودی: $lastSyncTime")

        val fetcher = DownloadableFileFetcher()
        // A missing teacher id is sent as an empty string instead of throwing.
        return fetcher.fetch(
            lastSyncTime = lastSyncTime,
            teacherId = teacherIdString ?: "",
            token = token,
            roleId = 5,
            loggerTag = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        processDownloadableFiles(response, applicationContext, javaClass.simpleName)
    }
}
