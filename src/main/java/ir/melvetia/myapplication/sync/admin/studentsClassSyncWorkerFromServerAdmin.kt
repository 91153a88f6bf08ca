/*
 * Downloads student-class data for a school and hands the raw response to ProcessStudentsClasses
 * for saving. fetchData reads a stored update time and passes it along with the token and school
 * id, and processData receives the returned string.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.admin.proccess.ProcessStudentsClasses
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

class studentsClassSyncWorkerFromServerAdmin(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // Get last update time
        val sharedPrefsHelper = SharedPrefsHelper(applicationContext)

        // The value stored under this key is passed on as lastUpdatedAt; the key name matches the
        // processing step that handles the response.
        val lastUpdatedAtString: String = sharedPrefsHelper.getString("ProcessStudentsClassesUpdateTime")
        Log.d("123123123", lastUpdatedAtString)
        // Fetch from server
        return FetchStudentsClassForAdmin().fetchStudentsClassForAdmin01(
            lastUpdatedAt = lastUpdatedAtString,
            schoolID = schoolId,
            token = token,
            userRoleId = 2
        )

    }

    override suspend fun processData(response: String) {
        // Process and save
        ProcessStudentsClasses(response, context = applicationContext)
    }
}
