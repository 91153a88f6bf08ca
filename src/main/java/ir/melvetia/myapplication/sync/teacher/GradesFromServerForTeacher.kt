/*
 * Pulls grade changes for the signed-in teacher as a BaseSyncWorkerFromServer. fetchData sends the
 * stored last-update time, the teacher id and the token to GradesFetcherForTeacher, and
 * processData hands the returned text to ProcessGradesForTeacher. The simple class name is the
 * preferences key prefix, the log tag and an argument to both calls.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.fetcher.GradesFetcherForTeacher
import ir.melvetia.myapplication.sync.teacher.process.ProcessGradesForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class GradesFromServerForTeacher(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {
        val _lastUpdate = SharedPrefsHelper(applicationContext).getString(this::class.java.simpleName+"UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d(this::class.java.simpleName ,_lastUpdate)
        // Unlike the exam worker, the id is parsed to Int here, and a non-numeric value throws
        // NumberFormatException.
        return GradesFetcherForTeacher().gradesFetcherForTeacher(_lastUpdate, teacherId.toString().toInt(), token, 4,this::class.java.simpleName)

    }

    override suspend fun processData(response: String) {
        ProcessGradesForTeacher(response,applicationContext,this::class.java.simpleName)    }
}
