/*
 * Pulls session records from the server for the admin panel in two steps. fetchData looks up the
 * stored session update time and requests sessions from FetchSessionForAdmin with it, the schoolId
 * and the token, and processData feeds the response string to ProcessSessionsForAdmin.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.ProcessSessionsForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

// سرور ← گوشی
class SessionFromServerForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {

        val pref = SharedPrefsHelper(applicationContext)
        // Each admin worker reads a separate preference key, so the session sync time moves
        // independently of the times for schools, grades and students.
        val lastSyncTimestamp = pref.getString("ProcessSessionsForAdminUpdateTime")
        Log.d("123123123", lastSyncTimestamp)
        return FetchSessionForAdmin().fetchSessionForAdmin(lastSyncTimestamp, schoolId, token)

    }

    override suspend fun processData(response: String) {
        // The response is passed on unchanged; a failed fetch throws instead, and the base
        // worker's catch retries.
        ProcessSessionsForAdmin(response, applicationContext)

    }

}
