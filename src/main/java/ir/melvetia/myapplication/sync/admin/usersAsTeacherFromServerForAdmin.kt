/*
 * Downloads teachers as user records for the admin, sending the last sync time saved in shared
 * preferences under a fixed key. The raw response text is passed to ProcessTeachersAsUserForAdmin.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.ProcessTeachersAsUserForAdmin
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

class usersAsTeacherFromServerForAdmin( context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context,workerParams)   {



    override suspend fun fetchData(token: String, schoolId: Int): String {


        val roleTableTimeKey="ProcessTeachersAsUserForAdminUpdateTime"
        var prefHelper=SharedPrefsHelper(applicationContext)

        val lastSync=prefHelper.getString(roleTableTimeKey)
            Log.d("123123123",lastSync)

        return FetchTeachersAsUser()
            .fetchTeachersAsUser(lastSync, schoolId, token)

    }

    override suspend fun processData(response: String) {
        // The response goes straight to the ProcessTeachersAsUserForAdmin constructor, and nothing
        // further is called on the object it creates.
        ProcessTeachersAsUserForAdmin(response, applicationContext)

    }

}
