/*
 * Syncs user records for a parent account as a WorkManager worker. fetchData reads a last-sync
 * string stored under a class-name key and the user identifier from the token, then calls
 * FetchUserForParents. That fetcher also uses this class's simple name to choose the server
 * script. processData passes the raw body unchanged to processUsersForParents.
 */
package ir.melvetia.myapplication.sync.parents

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.parents.process.processUsersForParents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class UserFromServerForParents(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    private val PARENT_ROLE_ID = 7 // Role ID used for parents.

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // Get the last synchronization timestamp for this specific worker
        val hisPref = SharedPrefsHelper(applicationContext)
        // E.g. the key here is "UserFromServerForParentsUpdateTime".
        val lastSyncKey = "${this::class.java.simpleName}UpdateTime"
        val lastSync = hisPref.getString(lastSyncKey)

        // Get the user ID from the token.
        val parentUsername = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d("parentSynceHelper", "2")
        Log.d(this::class.java.simpleName, "Last Sync Key: $lastSync, User ID: $parentUsername")

        // logKey doubles as the endpoint name, so this posts to
        // .../forParentPanel/UserFromServerForParents.php; renaming the class changes both the URL
        // and the stored-time key.
        return FetchUserForParents().fetch(
            key = lastSync,
            userID = parentUsername.toString(),
            token = token,
            roleId = PARENT_ROLE_ID,
            logKey = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        // Simply pass the raw response body to the processing function.
        Log.d("parentSynceHelper", response)
        processUsersForParents(response, applicationContext, logTag = this::class.java.simpleName)
    }
}
