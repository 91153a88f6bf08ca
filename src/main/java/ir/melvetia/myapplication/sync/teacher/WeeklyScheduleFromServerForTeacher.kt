/*
 * Background worker that fills in its sync base class's two hooks for the signed-in teacher's
 * weekly schedule. fetchData pairs a stored last-update value with the teacher id from the token
 * and returns the sessions fetcher's server response. processData passes a response string to the
 * weekly schedule processor.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.fetcher.SessionsFetcherForTeacher
import ir.melvetia.myapplication.sync.teacher.process.ProcessWeeklyScheduleForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class WeeklyScheduleFromServerForTeacher(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val SharedPrefsHelper = SharedPrefsHelper(applicationContext)
        // The key is this class's simple name plus "UpdateTime", the same simple name handed to
        // the fetcher and processor, so renaming the class changes which stored value is read.
        val lastUpdate = SharedPrefsHelper.getString(this::class.java.simpleName+"UpdateTime") // پارامتر وارد شده
        val teacherId = TokenManager.getTeacherIdFromToken(context = applicationContext)
        Log.d(this::class.java.simpleName, lastUpdate)

        return SessionsFetcherForTeacher().sessionsFetcherForTeacher(
            lastUpdate = lastUpdate,
            teacherId = teacherId.toString().toInt(),
            token = token,
            serverId = 4,
            class_name = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        ProcessWeeklyScheduleForTeacher(
            response,
            applicationContext,
            this::class.java.simpleName
        )
    }
}
