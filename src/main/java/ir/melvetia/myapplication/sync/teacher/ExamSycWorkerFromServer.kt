/*
 * Pulls exam changes for the signed-in teacher as a BaseSyncWorkerFromServer. fetchData sends the
 * stored last-update time, the teacher id from the token and the auth token to ExamsFetcher, and
 * processData passes the returned text to processExams.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.process.ExamsFetcher
import ir.melvetia.myapplication.sync.teacher.process.processExams
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class ExamSycWorkerFromServer(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {
        // The key is the simple class name plus UpdateTime, for example
        // ExamSycWorkerFromServerUpdateTime.
        val _lastUpdate = SharedPrefsHelper(applicationContext).getString(this::class.java.simpleName+"UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d(this::class.java.simpleName ,_lastUpdate)
        // The teacher id is parsed from its string form, so a non-numeric value throws
        // NumberFormatException.
        return ExamsFetcher().fetch(_lastUpdate, teacherId.toString().toLong(), token, 4,this::class.java.simpleName)

    }

    override suspend fun processData(response: String) {
        processExams(response,applicationContext,this::class.java.simpleName)    }
}
