/*
 * Pulls student user accounts for the admin panel from the server. fetchData reads the stored
 * update time under its own preference key and requests accounts changed since then, and
 * processData passes the response to ProcessStudentAsUserForAdmin.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.ProcessStudentAsUserForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

class StudentUsersFromServerForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {

        val pref = SharedPrefsHelper(applicationContext)
        val lastSyncTimestamp = pref.getString("ProcessStudentAsUserForAdminUpdateTime")
        Log.d("123123123", lastSyncTimestamp)
        // The stored timestamp, schoolId and token go to fetchStudentsUser in that order, and its
        // string is returned as is.
        return usersStudentFetcherForAdminFromServer().fetchStudentsUser(lastSyncTimestamp, schoolId, token)

    }

    override suspend fun processData(response: String) {
        // The response is passed on unchanged. An exception during the fetch is thrown instead,
        // and the base worker's catch retries.
        ProcessStudentAsUserForAdmin(response, applicationContext)

    }

}
