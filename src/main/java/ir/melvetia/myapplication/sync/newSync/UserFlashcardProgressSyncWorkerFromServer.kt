/*
 * Pulls flashcard progress records from the server for the signed-in user and stores them locally.
 * fetchData reads the last sync time saved under this class's simple name plus "UpdateTime", takes
 * the user and role ids from the token, and returns the fetcher's raw string. processData passes
 * such a string to processUserFlashcardProgress, tagged with the same simple name.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.UserFlashcardProgressFetcher
import ir.melvetia.myapplication.sync.newSync.process.processUserFlashcardProgress
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class UserFlashcardProgressSyncWorkerFromServer(context: Context, workerParams: WorkerParameters) : BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {
        val helper = SharedPrefsHelper(applicationContext)
        val lastUpdateTime = helper.getString("${this::class.java.simpleName}UpdateTime")
        val teacher_id = TokenManager.getTeacherIdFromToken(applicationContext)
        val role_id = TokenManager.getRoleIdFromToken(applicationContext)
        Log.d(this::class.java.simpleName,"آخرین زمان همگام‌سازی برای پیشرفت فلش‌کارت‌ها: $lastUpdateTime")
        val fetcher = UserFlashcardProgressFetcher()
        // Both ids pass through toString() before parsing, so a non-numeric teacher id makes
        // toLong() throw and a non-numeric role id makes toInt() throw.
        return fetcher.fetch(lastUpdateTime, teacher_id.toString().toLong(), token, role_id.toString().toInt(), this::class.java.simpleName)
    }

    override suspend fun processData(response: String) {
        processUserFlashcardProgress(response, applicationContext, this::class.java.simpleName)
    }
}
