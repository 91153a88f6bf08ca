/*
 * Downloads teacher-to-school data and passes the raw response to ProcessTeachersSchoolForAdmin
 * for saving. fetchData reads the stored update time and calls FetchTeacherSchool with it, the
 * token and the school id, and processData receives the returned string.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.admin.proccess.ProcessTeachersSchoolForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

class teacherSchoolFromServerForAdmin(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // Get last update time
        val sharedPrefsHelper = SharedPrefsHelper(applicationContext)

        // The value stored under this key is passed as lastUpdatedAt; the key name matches the
        // processor called in processData.
        val lastUpdatedAtString: String = sharedPrefsHelper.getString("ProcessTeachersSchoolForAdminUpdateTime")
        Log.d("123123123", lastUpdatedAtString)
        // Fetch from server
        return FetchTeacherSchool().fetchTeacherSchool(
            lastUpdatedAt = lastUpdatedAtString,
            schoolID = schoolId,
            access_token = token
        )
    }

    override suspend fun processData(response: String) {
        // Process and save
        ProcessTeachersSchoolForAdmin(response, applicationContext)
    }
}
