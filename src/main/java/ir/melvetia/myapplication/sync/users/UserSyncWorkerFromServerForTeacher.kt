/*
 * Pulls user records for a teacher from the server and hands the raw reply to the teacher-side
 * processor, overriding the fetch and process steps of the base sync worker.
 */
package ir.melvetia.myapplication.sync.users

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.fetcher.UsersFetcherForTeacher
import ir.melvetia.myapplication.sync.teacher.process.ProcessUsersForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class UserSyncWorkerFromServerForTeacher(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // The last-sync time is kept under a key built from the class's simple name, so the key
        // reads "UserSyncWorkerFromServerForTeacherUpdateTime".
        val lastSyncUsers: String = SharedPrefsHelper(applicationContext).getString("${this::class.java.simpleName}UpdateTime")
        // The id goes through its string form, so a value that is not a whole number makes toLong
        // throw NumberFormatException.
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext).toString().toLong()
        Log.d(this::class.java.simpleName, lastSyncUsers)

            // Role id 4 is the teacher role
            return UsersFetcherForTeacher().usersFetcherForTeacher(lastSyncUsers, teacherId ,token,4,this::class.java.simpleName)

    }

    override suspend fun processData(response: String) {
        ProcessUsersForTeacher(response,applicationContext,this::class.java.simpleName)
    }
}
