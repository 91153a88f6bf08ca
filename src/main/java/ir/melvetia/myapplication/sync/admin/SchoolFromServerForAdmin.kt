/*
 * Pulls school records from the server to the phone for the admin panel. fetchData reads the last
 * school update time from SharedPrefsHelper and asks FetchSchoolForAdmin for changes since then,
 * and processData gives the returned text to ProcessSchoolForAdmin.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.ProcessSchoolForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

// سرور ← گوشی
class SchoolFromServerForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {

        val pref = SharedPrefsHelper(applicationContext)
        val lastSyncTimestamp = pref.getString("ProcessSchoolForAdminUpdateTime")
        Log.d("123123123", lastSyncTimestamp)
        // The token and schoolId come from the base worker's call and are forwarded unchanged.
        return FetchSchoolForAdmin().fetchSchoolForAdmin(lastSyncTimestamp, schoolId, token)

    }

    override suspend fun processData(response: String) {
        ProcessSchoolForAdmin(response, applicationContext)

    }

}
