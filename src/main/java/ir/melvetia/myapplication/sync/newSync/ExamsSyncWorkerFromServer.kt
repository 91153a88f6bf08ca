/*
 * Exams sync worker: fetchData reads the stored last sync time, checks the token's teacher id, and
 * asks ExamsFetcher for data with a fixed role id of 5. processData passes the response to
 * processExams with the application context and the class's simple name.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.process.ExamsFetcher
import ir.melvetia.myapplication.sync.teacher.process.processExams
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class ExamsSyncWorkerFromServer(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val lastSyncTime = SharedPrefsHelper(applicationContext)
            .getString(this@ExamsSyncWorkerFromServer::class.java.simpleName + "UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d("100000001","001")

        // A null or blank id ends the fetch early with an empty string, so the fetcher is never
        // called without an id.
        if (teacherId.isNullOrBlank()) {
            Log.e(this.javaClass.simpleName, "Teacher ID not found in token. Aborting sync.")
            return ""
        }

        Log.d(this.javaClass.simpleName, "آخرین زمان هماهنگ‌سازی برای تکالیف: $lastSyncTime")

        val fetcher = ExamsFetcher()
        // Only non-blank ids reach here, yet a non-numeric one still makes toLong() throw.
        val teacherIdLong = teacherId.toLong()

        return fetcher.fetch(
            lastSyncTimestamp = lastSyncTime,
            userId = teacherIdLong,
            token = token,
            roleId = 5,
            callerClassName = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        processExams(response, applicationContext, javaClass.simpleName)
    }
}
