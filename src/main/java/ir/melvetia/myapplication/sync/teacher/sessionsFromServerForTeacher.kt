/*
 * Fetches a teacher's sessions from the server through the two hooks of BaseSyncWorkerFromServer.
 * fetchData reads this worker's last update time and the teacher id from the token, and
 * SessionsFetcherForTeacher returns the response text. processData passes response text with the
 * app context to ProcessSessionsForTeacher1.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.fetcher.SessionsFetcherForTeacher
import ir.melvetia.myapplication.sync.teacher.process.ProcessSessionsForTeacher1
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class sessionsFromServerForTeacher(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val prefs = SharedPrefsHelper(applicationContext)
        // The class name makes the key sessionsFromServerForTeacherUpdateTime, separate from the
        // other teacher workers' stored times.
        val updateTime = prefs.getString("${this::class.java.simpleName}UpdateTime")
        val teacherIdStr = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d(this::class.java.simpleName, updateTime.toString())
        // The id must parse as an Int, or toInt throws before the fetcher runs; this fetcher takes
        // lastUpdate, teacherId, serverId and class_name instead of the other workers' parameter
        // names.
        return SessionsFetcherForTeacher().sessionsFetcherForTeacher(
            lastUpdate = updateTime,
            teacherId = teacherIdStr.toString().toInt(),
            token = token,
            serverId = 4,
            class_name = this@sessionsFromServerForTeacher.javaClass.simpleName
        )
    }

    override suspend fun processData(response: String) {
        ProcessSessionsForTeacher1(
            jsonResponse = response,
            context = applicationContext,
            logTag = this::class.java.simpleName
        )
    }
}
