/*
 * Downloads the weekly schedule for the user in the token and passes the server's string to
 * processWeeklySchedule. fetchData sends the stored last sync time, the teacher id as a string and
 * a role id. processData reuses the class simple name as its tag.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.WeeklyScheduleFetcher
import ir.melvetia.myapplication.sync.newSync.process.processWeeklySchedule
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class WeeklyScheduleSync(context: Context, workerParams: WorkerParameters) : BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String,schoolId:Int): String {
        val helper = SharedPrefsHelper(applicationContext)
        val lastUpdateTime = helper.getString("${this::class.java.simpleName}UpdateTime") // کلید یکتا برای هر همگام‌سازی
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        // The role id is the constant 3 rather than a value read from the token, so every request
        // goes out with role 3 whatever the signed-in role is.
        val roleId = 3
        Log.d(this::class.java.simpleName,"آخرین زمان همگام‌سازی برای برنامه هفتگی: $lastUpdateTime")
        val fetcher = WeeklyScheduleFetcher()
        return fetcher.fetch(lastUpdateTime, teacherId.toString(), token, roleId, this::class.java.simpleName)
    }

    override suspend fun processData(response: String) {
        processWeeklySchedule(response, applicationContext, this::class.java.simpleName)
    }
}
