/*
 * Syncs classes for the admin. fetchData reads the last sync time stored under a fixed key and
 * fetches through FetchClassesForAdmin. processData passes the raw response to
 * ProcessClassesForAdmin02.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.ProcessClassesForAdmin02
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

class ClassSyncForAdminFromServer(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {

        // Unlike the other admin workers here, this key is a literal, so renaming the class does
        // not change which stored time is read.
        val lastUpdate  = SharedPrefsHelper(applicationContext).getString("ProccessClassesAdminUpdateTime").also { Log.d("ProccessClassesAdmin", it) }

        return FetchClassesForAdmin().fetchClassesForAdmin(lastUpdate, schoolId, token)
    }

    override suspend fun processData(response: String) {


        Log.d("ProccessClassesAdmin", response )

       ProcessClassesForAdmin02(response, applicationContext)


    }
}
