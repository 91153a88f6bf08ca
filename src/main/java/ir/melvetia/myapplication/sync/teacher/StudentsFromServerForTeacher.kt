/*
 * Background worker that fills in its sync base class's two hooks for the signed-in teacher's
 * students. fetchData pairs a stored last-update value with the teacher id read from the token and
 * returns the student fetcher's server response. processData hands a response string to the
 * student processor.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.fetcher.StudentFetcherForTeacher
import ir.melvetia.myapplication.sync.teacher.process.ProcessStudentsForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class StudentsFromServerForTeacher(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val SharedPrefsHelper = SharedPrefsHelper(applicationContext)
        // The preference key is this class's simple name plus "UpdateTime", and the same simple
        // name is passed to the fetcher and processor below, so all three use one name.
        val lastUpdate = SharedPrefsHelper.getString(this::class.java.simpleName+"UpdateTime") // پارامتر وارد شده
        val teacherId = TokenManager.getTeacherIdFromToken(context = applicationContext)
        Log.d(this::class.java.simpleName, lastUpdate)

        return StudentFetcherForTeacher().studentFetcherForTeacher(
            lastUpdate = lastUpdate,
            teacherId = teacherId.toString().toInt(),
            token = token,
            serverId = 4,
            class_name = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        ProcessStudentsForTeacher(
            response,
            applicationContext,
            this::class.java.simpleName
        )
    }
}
