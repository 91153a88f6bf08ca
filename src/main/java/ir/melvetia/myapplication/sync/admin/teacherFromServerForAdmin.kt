/*
 * Downloads teacher records for a school and passes the raw response to ProcessTeachersForAdmin
 * for saving. fetchData sends the stored update time, token and school id through FetchTeacher,
 * and processData receives the resulting string.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.admin.proccess.ProcessTeachersForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

class teacherFromServerForAdmin(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // Get last update time
        val sharedPrefsHelper = SharedPrefsHelper(applicationContext)

        // The value stored under this key is sent as lastUpdatedAt; the key name matches the
        // processing step used in processData.
        val lastUpdatedAtString: String = sharedPrefsHelper.getString("ProcessTeachersForAdminUpdateTime")
        Log.d("123123123", lastUpdatedAtString)

        // Fetch from server
        return FetchTeacher().fetchTeacher(
            lastUpdatedAt = lastUpdatedAtString,
            schoolID = schoolId,
            access_token = token
        )
    }

    override suspend fun processData(response: String) {
        // Process and save
        ProcessTeachersForAdmin(response, context=applicationContext)
    }
}
