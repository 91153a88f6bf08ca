/*
 * Background worker that fills in its sync base class's two hooks for the signed-in teacher's
 * attendance records. fetchData combines a stored last-update value with the teacher id from the
 * token and returns the attendance fetcher's server response. processData passes a response string
 * to the attendance processor.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.fetcher.AttendancesFetcherForTeacher
import ir.melvetia.myapplication.sync.teacher.process.ProcessAttendancesForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class attendanceFromServerForTeacher(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val SharedPrefsHelper = SharedPrefsHelper(applicationContext)
        // The key is this class's simple name plus "UpdateTime". The same simple name reaches the
        // fetcher as logKey and the processor as its third argument.
        val lastUpdate = SharedPrefsHelper.getString(this::class.java.simpleName+"UpdateTime") // پارامتر وارد شده
        val teacherId = TokenManager.getTeacherIdFromToken(context = applicationContext)
        Log.d(this::class.java.simpleName, lastUpdate)

        return AttendancesFetcherForTeacher().attendancesFetcherForTeacher(
            key = lastUpdate,
            teacherID = teacherId.toString().toInt(),
            token = token,
            roleId = 4,
            logKey = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        ProcessAttendancesForTeacher(
            response,
            applicationContext,
            this::class.java.simpleName
        )
    }
}
