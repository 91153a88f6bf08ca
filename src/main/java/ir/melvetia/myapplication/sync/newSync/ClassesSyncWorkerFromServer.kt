/*
 * Classes sync worker: fetchData reads the stored last sync time, takes the teacher id from the
 * token, and requests classes through ClassesFetcher with a fixed role id of 4, returning the raw
 * response. processData then hands that response, the application context and the class's simple
 * name to processClasses.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.ClassesFetcher
import ir.melvetia.myapplication.sync.newSync.process.processClasses
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

/**
 * کلاسی برای هماهنگ‌سازی داده‌های "کلاس‌ها" که بر اساس شناسه معلم ارسال می‌شوند.
 */
class ClassesSyncWorkerFromServer(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {


    override suspend fun fetchData(token: String, schoolId: Int): String {
        val lastSyncTime = SharedPrefsHelper(applicationContext)
            .getString(javaClass.simpleName + "UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)

        Log.d(this.javaClass.simpleName, "آخرین زمان هماهنگ‌سازی برای کلاس‌ها: $lastSyncTime")

        val fetcher = ClassesFetcher()
        // Unlike the attendance worker, ClassesFetcher takes the id as a String, so a null id is
        // sent as the text "null" rather than failing here.
        val teacherIdString = teacherId.toString()

        val fetchedData = fetcher.fetch(
            lastSyncTime = lastSyncTime,
            teacherId = teacherIdString,
            token = token,
            roleId = 4,
            loggerTag = this::class.java.simpleName
        )
        return fetchedData
    }

    override suspend fun processData(response: String) {
        processClasses(
            response,
            applicationContext,
            javaClass.simpleName,
        )
    }
}
