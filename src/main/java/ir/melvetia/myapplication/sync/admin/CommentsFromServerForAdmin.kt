/*
 * Syncs comments for the admin. fetchData reads the last sync time stored under
 * CommentsFromServerForAdminUpdateTime and posts it through CommentsFetcherForAdminFromServer,
 * using the class's simple name as endpoint and log tag. processData hands the response to
 * ProcessComentsForAdmin along with that same name.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.ProcessComentsForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class CommentsFromServerForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {
        val lastUpdate  = SharedPrefsHelper(applicationContext).getString("${this::class.java.simpleName}UpdateTime")

        // teacherID holds the value of TokenManager.getSchoolIdsharedPref. It must parse as an Int
        // below, or fetchData throws NumberFormatException.
        val teacherID = TokenManager.getSchoolIdsharedPref(applicationContext)

        Log.d(this::class.java.simpleName, teacherID.toString())
        Log.d(this::class.java.simpleName, lastUpdate)

        // Role 4 is passed along. The simple name CommentsFromServerForAdmin selects both the
        // endpoint file and the log tag.
        val  data =CommentsFetcherForAdminFromServer().commentsFetcherForAdminFromServer(lastUpdate, teacherID.toString().toInt(), token, 4, this::class.java.simpleName)

        return data
    }
    override suspend fun processData(response: String) {
        ProcessComentsForAdmin(response, applicationContext, this::class.java.simpleName)

    }
}
