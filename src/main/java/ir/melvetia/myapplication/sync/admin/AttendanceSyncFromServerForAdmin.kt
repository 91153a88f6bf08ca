/*
 * Syncs attendance records for the admin from the server, built on BaseSyncWorkerFromServer.
 * fetchData reads the last sync time stored under the class's simple name plus "UpdateTime" and
 * posts it through AttendanceFetcherForAdminFromServer. processData then hands the raw response
 * body to ProccessAttendances.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.proccess.ProccessAttendances
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.utils.SharedPrefsHelper

class AttendanceSyncFromServerForAdmin(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // The key is AttendanceSyncFromServerForAdminUpdateTime. The same simple name picks the
        // endpoint, so the request goes to
        // sync/serverToPhone/newApi/AttendanceSyncFromServerForAdmin.php, and renaming the class
        // changes both.
        val lastUpdate =
            SharedPrefsHelper(applicationContext)
                    .getString(this::class.java.simpleName + "UpdateTime")
                .also {
                    Log.d(this::class.java.simpleName, "آخرین زمان همگام‌سازی حضور و غیاب‌ها: $it")
                }

        // The stored lastUpdate is sent, with entity type 7.
        return AttendanceFetcherForAdminFromServer().fetchAttendance(
            lastUpdate,
            schoolId,
            token,
            7,
            this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        Log.d(this::class.java.simpleName, "شروع پردازش داده‌های حضور و غیاب...")
        // The ProccessAttendances instance is created and not kept.
        ProccessAttendances(response, applicationContext)
        Log.d(this::class.java.simpleName, "پردازش داده‌های حضور و غیاب با موفقیت انجام شد ✅")
    }
}
