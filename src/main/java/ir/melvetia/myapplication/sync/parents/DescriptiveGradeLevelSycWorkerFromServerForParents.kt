/*
 * Syncs descriptive grade levels for a parent account as a WorkManager worker built on
 * BaseSyncWorkerFromServer. fetchData reads the last-sync string stored under a key built from the
 * class name, takes the user ID from the token, and posts both through
 * FetchDescriptiveGradeLevelForParents. processData hands the raw response text to
 * processDescriptiveLevels from the teacher process package.
 */
package ir.melvetia.myapplication.sync.parents

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.parents.fetch.FetchDescriptiveGradeLevelForParents
import ir.melvetia.myapplication.sync.teacher.process.processDescriptiveLevels
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class DescriptiveGradeLevelSycWorkerFromServerForParents(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    /**
     * Sent as roleId on each fetch; the user and message workers hold the same value 7, and the
     * exams worker passes 7 directly.
     */
    private val PARENT_ROLE_ID = 7 // Role ID used for parents

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val hisPref = SharedPrefsHelper(applicationContext)
        // The key is the class's simple name plus "UpdateTime", e.g.
        // "DescriptiveGradeLevelSycWorkerFromServerForParentsUpdateTime", so renaming the class
        // reads a different stored time.
        val lastSyncKey = "${this::class.java.simpleName}UpdateTime"
        val lastSync = hisPref.getString(lastSyncKey)
        val parentUserId = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d(this::class.java.simpleName, "Last Sync Key: $lastSync, User ID: $parentUserId")
        return FetchDescriptiveGradeLevelForParents().fetch(
            key = lastSync,
            userID = parentUserId.toString(),
            token = token,
            roleId = PARENT_ROLE_ID,
            logKey = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        processDescriptiveLevels(response, applicationContext, logTag = this::class.java.simpleName)
    }
}
