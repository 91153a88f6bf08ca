package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.ChaptersFetcher
import ir.melvetia.myapplication.sync.newSync.process.processChapters
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

/**
 * این کلاس (Worker) وظیفه هماهنگ‌سازی اطلاعات مربوط به "فصول" را از سرور بر عهده دارد.
 * این کلاس با ارث‌بری از کلاس پایه `BaseSyncWorkerFromServer`، ساختار کلی هماهنگ‌سازی را
 * داشته و تنها منطق‌های خاص مربوط به واکشی و پردازش داده‌های فصول را در خود پیاده‌سازی می‌کند.
 */
class ChaptersSyncWorkerFromServer(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // The key is "ChaptersSyncWorkerFromServerUpdateTime", and renaming the class means no
        // stored time is found.
        val lastSyncTime = SharedPrefsHelper(applicationContext)
            .getString(javaClass.simpleName + "UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        // Unlike the achievements and classes workers, the role id is read from the token instead
        // of being a fixed number.
        val roleId = TokenManager.getRoleIdFromToken(applicationContext)
        Log.d(
            this.javaClass.simpleName,
            "آخرین زمان هماهنگ‌سازی برای فصول: $lastSyncTime"
        )

        val fetcher = ChaptersFetcher()
        // Both ids pass through toString(), so a null becomes "null" and toLong() or toInt()
        // throws NumberFormatException before any request.
        val teacherIdLong = teacherId.toString().toLong()

        val fetchedData = fetcher.fetch(
            lastSyncTime = lastSyncTime,
            teacherId = teacherIdLong,
            token = token,
            roleId = roleId.toString().toInt(),
            loggerTag = this::class.java.simpleName
        )
        return fetchedData
    }

    /**
     * این تابع داده‌های واکشی شده از سرور را برای پردازش به processChapters می‌سپارد.
     *
     * @param response بدنه پاسخ دریافت شده از سرور.
     */
    override suspend fun processData(response: String) {
        // The tag passed along is the same class name that builds the sync-time key above.
        processChapters(response, applicationContext, javaClass.simpleName)
    }
}
