/*
 * Syncs descriptive grades for a teacher by filling in the two hooks of BaseSyncWorkerFromServer.
 * fetchData calls usersFetcherForTeacher on discriptiveGradeFetcher with this worker's stored
 * update time and the teacher id from the token. processData logs response text, then hands it to
 * ProcessDescriptiveGrades from the students process package.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.discriptiveGradeFetcher
import ir.melvetia.myapplication.sync.students.process.ProcessDescriptiveGrades
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class descriptiveGradeSycWorkerFromServerForTeacher(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val prefs = SharedPrefsHelper(applicationContext)
        // Keyed by class name, so the value read is
        // descriptiveGradeSycWorkerFromServerForTeacherUpdateTime.
        val updateTime = prefs.getString("${this::class.java.simpleName}UpdateTime")
        val teacherIdStr = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d(this::class.java.simpleName, updateTime.toString())
        // Unlike the other teacher workers, the teacher id is sent as text with no Int conversion,
        // so a non-numeric id does not throw here.
        return discriptiveGradeFetcher().usersFetcherForTeacher(
            key = updateTime,
            teacherID = teacherIdStr.toString(),
            token = token,
            roleId = 4,
            logKey = this@descriptiveGradeSycWorkerFromServerForTeacher.javaClass.simpleName
        )
    }

    override suspend fun processData(response: String) {
        // The full response body goes to the debug log before processing.
        Log.d(this::class.java.simpleName, response)
        ProcessDescriptiveGrades(
            jsonResponse = response,
            context = applicationContext,
            logTag = this::class.java.simpleName
        )
    }
}
