/*
 * Attendance sync worker: fetchData reads the last sync time stored under this class's simple name
 * plus "UpdateTime", takes the teacher id from the token, and asks AttendancesFetcher for the
 * response using a fixed role id of 6. processData ignores the response, so nothing is stored.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.AttendancesFetcher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

/**
 * کلاسی برای هماهنگ‌سازی داده‌های "حضور و غیاب" از سرور.
 */
class AttendanceSyncWorkerFromServer(
    context: Context, workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // Renaming the class changes this key, and with it which stored time is read.
        val lastSyncTime = SharedPrefsHelper(applicationContext)
            .getString(this@AttendanceSyncWorkerFromServer::class.java.simpleName + "UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)

        Log.d(
            this.javaClass.simpleName, "آخرین زمان هماهنگ‌سازی برای حضور و غیاب: $lastSyncTime"
        )

        val fetcher = AttendancesFetcher()
        // A null id turns into the text "null", which makes toLong() throw NumberFormatException.
        val teacherIdLong = teacherId.toString().toLong()

        val fetchedData = fetcher.fetch(
            lastSyncTime = lastSyncTime,
            teacherId = teacherIdLong,
            token = token,
            roleId = 6,
            loggerTag = this::class.java.simpleName

        )
        return fetchedData
    }

    // پاسخ دریافت‌شده فعلاً پردازش نمی‌شود.
    override suspend fun processData(response: String) {
    }
}
