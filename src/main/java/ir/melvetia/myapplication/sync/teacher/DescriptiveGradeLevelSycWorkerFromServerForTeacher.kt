/*
 * Pulls descriptive grade levels from the server for the signed-in teacher as a worker built on
 * BaseSyncWorkerFromServer. fetchData collects the last update mark, the teacher id and the token,
 * and returns the fetcher's response text. processData passes a response string to
 * processDescriptiveLevels together with this worker's class name.
 */
package ir.melvetia.myapplication.sync.teacher

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.gradeLevelFetcher
import ir.melvetia.myapplication.sync.teacher.process.processDescriptiveLevels
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class DescriptiveGradeLevelSycWorkerFromServerForTeacher(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {

        // The last-update mark is stored under this class's simple name followed by UpdateTime, so
        // each worker class keeps its own mark. The same name is passed to the fetcher and to the
        // processor.
        val lastUpdate =
            SharedPrefsHelper(applicationContext)
                .getString(
                    "${this::class.java.simpleName}UpdateTime"
                )

        // The teacher id is turned into a Long through its text form, so toLong throws if that
        // text is not a whole number.
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)

        Log.d(this::class.java.simpleName, lastUpdate)

        return gradeLevelFetcher()
            .usersFetcherForTeacher(
                lastUpdate,
                teacherId.toString().toLong(),
                token,
                4,
                this::class.java.simpleName
            )
    }

    override suspend fun processData(response: String) {

        processDescriptiveLevels(response, applicationContext, this::class.java.simpleName)

    }


}
