/*
 * Syncs messages for a parent account as a WorkManager worker. fetchData looks up the last sync
 * time saved under a class-name key, reads the parent's identifier from the token and calls
 * MessagesFetcherForParents.messagesFetcher with role 7. processData logs the raw body and hands
 * it to processMessagesForParents, with the class name as log tag. The class name therefore fixes
 * both the preference key and most log tags.
 */
package ir.melvetia.myapplication.sync.parents

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.parents.fetch.MessagesFetcherForParents
import ir.melvetia.myapplication.sync.parents.process.processMessagesForParents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class messagesSyncefromServerForParents (
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    private val PARENT_ROLE_ID = 7 // Defining the role for parents

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val preferencesHelper = SharedPrefsHelper(applicationContext)
        // Here the key is "messagesSyncefromServerForParentsUpdateTime", keeping the class name's
        // lowercase first letter.
        val lastSyncKey = "${this::class.java.simpleName}UpdateTime"
        val lastSyncTime = preferencesHelper.getString(lastSyncKey)

        val parentId = TokenManager.getTeacherIdFromToken(applicationContext)

        Log.d(this::class.java.simpleName, "Last Sync Key: $lastSyncTime, Parent User ID: $parentId")
        // Repeats the previous entry under a fixed tag, so it keeps that tag even if the class is
        // renamed.
        Log.d("messagesSyncefromServerForParents", "Last Sync Key: $lastSyncTime, Parent User ID: $parentId")

        return MessagesFetcherForParents().messagesFetcher(
            key = lastSyncTime,
            parentUsername = parentId.toString(),
            token = token,
            roleId = PARENT_ROLE_ID,
            logKey = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        // Logs the full response under the fixed tag before processing.
        Log.d("messagesSyncefromServerForParents", response)
        processMessagesForParents(response, applicationContext, logTag = this::class.java.simpleName)
    }
}
