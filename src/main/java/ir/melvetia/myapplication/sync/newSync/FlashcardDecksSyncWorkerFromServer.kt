/*
 * Flashcard-deck sync worker: fetchData reads the last sync time stored under the class's simple
 * name, takes both the teacher id and the role id from the token, and returns what
 * FlashcardDecksFetcher yields. processData forwards that response to processFlashcardDecks with
 * the application context and the class name as a tag.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.FlashcardDecksFetcher
import ir.melvetia.myapplication.sync.newSync.process.processFlashcardDecks
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

/**
 * Worker برای هماهنگ‌سازی دسته‌های فلش‌کارت
 */
class FlashcardDecksSyncWorkerFromServer(
    context: Context, workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val lastSyncTime = SharedPrefsHelper(applicationContext)
            .getString(this::class.java.simpleName + "UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        // The role id comes from the token here rather than being a fixed number.
        val roleId = TokenManager.getRoleIdFromToken(applicationContext)

        Log.d(this::class.java.simpleName, "آخرین زمان هماهنگ‌سازی برای دسته‌های فلش‌کارت: $lastSyncTime")

        val fetcher = FlashcardDecksFetcher()
        // Both ids go through toString(), so a null value becomes the text "null" and toLong() or
        // toInt() throws NumberFormatException.
        return fetcher.fetch(
            lastSyncTimestamp = lastSyncTime,
            userId = teacherId.toString().toLong(),
            token = token,
            roleId = roleId.toString().toInt(),
            callerClassName = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        processFlashcardDecks(response, applicationContext, this::class.java.simpleName)
    }
}
