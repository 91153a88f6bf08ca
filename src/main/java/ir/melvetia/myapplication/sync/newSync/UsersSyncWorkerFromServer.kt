/*
 * Fetches user records changed since the last sync and hands the response to processUsers2. The
 * timestamp key, the log tag and the processing tag all come from this class's simple name, so
 * here the key is "UsersSyncWorkerFromServerUpdateTime". Renaming the class makes it read a
 * different stored value.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.UsersFetcher2
import ir.melvetia.myapplication.sync.newSync.process.processUsers2
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class UsersSyncWorkerFromServer(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {
        val helper = SharedPrefsHelper(applicationContext)
        val lastUpdateTime = helper.getString("${this::class.java.simpleName}UpdateTime")
        val teacher_id = TokenManager.getTeacherIdFromToken(applicationContext)
        // The role id is parsed here, before the log line and the fetch, so a non-numeric role
        // value throws before any request is made. The teacher id is parsed later, as a Long.
        val role_id = TokenManager.getRoleIdFromToken(applicationContext).toString().toInt()
        Log.d(this::class.java.simpleName,"آخرین زمان همگام‌سازی برای کاربران: $lastUpdateTime")
        val fetcher = UsersFetcher2()
        return fetcher.fetch(
            lastUpdateTime,
            teacher_id.toString().toLong(),
            token,
            role_id,
            this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        processUsers2(
            response,
            applicationContext,
            this::class.java.simpleName
        )
    }
}
