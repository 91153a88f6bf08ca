/*
 * Pulls grade records from the server for the admin panel. fetchData reads the stored grade update
 * time and requests grades since then from FetchGradesForAdmin with the schoolId and token, and
 * processData hands the response text to ProcessGradesForAdmin.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.ProcessGradesForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

// سرور ← گوشی
class gradesFromServerForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {

        val pref = SharedPrefsHelper(applicationContext)
        // This key is separate from those of the other admin workers, so the grade sync time is
        // read on its own.
        val lastSyncTimestamp = pref.getString("ProcessGradesForAdminUpdateTime")
        Log.d("123123123", lastSyncTimestamp)
        return FetchGradesForAdmin().fetchGradesForAdmin(lastSyncTimestamp, schoolId, token)

    }

    override suspend fun processData(response: String) {
        // The response is passed on unchanged; a failed fetch throws instead, and the base
        // worker's catch retries.
        ProcessGradesForAdmin(response, applicationContext)

    }

}
