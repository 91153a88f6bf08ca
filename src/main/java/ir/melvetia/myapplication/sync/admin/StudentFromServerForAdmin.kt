package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.proccessStudentsForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

// سرور ← گوشی
class StudentFromServerForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
    /**
     * The student timestamp is read from the "proccessStudentsForAdminUpdateTime" key, spelled
     * exactly as it appears here.
     */
    override suspend fun fetchData(token: String, schoolId: Int): String {

        val pref = SharedPrefsHelper(applicationContext)
        val lastSyncTimestamp = pref.getString("proccessStudentsForAdminUpdateTime")
        Log.d("123123123", lastSyncTimestamp)
        return StudentFetcherForAdminFromServer().fetchStudents(lastSyncTimestamp, schoolId, token)

    }

    override suspend fun processData(response: String) {
        // The response is handed over unchanged. A failed request throws in the fetcher instead,
        // and the base worker's catch retries.
        proccessStudentsForAdmin(response, applicationContext)

    }

}
