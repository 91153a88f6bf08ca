/*
 * Syncs messages for a parent account. fetchData calls messagesFetcher with the stored last sync
 * time, the id from the token as a string and the role id 4, and processData passes the returned
 * string to processMessages. Both steps and the preferences key use this class's simple name,
 * messagesSyncefromServer.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.process.processMessages
import ir.melvetia.myapplication.sync.parents.fetch.MessagesFetcherForParents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class messagesSyncefromServer(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

        override suspend fun fetchData(token: String, schoolId: Int): String {
            val helper = SharedPrefsHelper(applicationContext)
            val lastUpdateTime = helper.getString("${this::class.java.simpleName}UpdateTime")
            // The id comes from getTeacherIdFromToken but is sent as the parent id. Unlike the
            // other workers, it is never parsed, only turned into a string.
            val parentId = TokenManager.getTeacherIdFromToken(applicationContext)
            Log.d(this::class.java.simpleName,lastUpdateTime)
            val fetcher = MessagesFetcherForParents()
            return fetcher.messagesFetcher(lastUpdateTime, parentId.toString(), token, 4, this::class.java.simpleName)
        }

        override suspend fun processData(response: String) {
            processMessages(response, applicationContext, this::class.java.simpleName)
        }
}
