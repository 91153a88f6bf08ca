/*
 * Syncs exam records for a parent account as a WorkManager worker. fetchData reads the last stored
 * sync time under a class-name key, takes the user identifier from the token, and asks
 * ExamsFetcherParents for data. processData logs the raw body and passes it to processExams from
 * the teacher process package. Unlike the sibling parent workers, it stops before any request when
 * the token yields no identifier.
 */
package ir.melvetia.myapplication.sync.parents

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.parents.fetch.ExamsFetcherParents
import ir.melvetia.myapplication.sync.teacher.process.processExams
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class ExamsSyncWorkerFromServerParents(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        val hisPref = SharedPrefsHelper(applicationContext)
        val hisPrefKey = this::class.java.simpleName + "UpdateTime"
        val historatedTime = hisPref.getString(hisPrefKey)
        val parentUsername = TokenManager.getTeacherIdFromToken(applicationContext)

        // A null or blank identifier returns an empty string instead of throwing, so nothing is
        // sent for a token without one.
        if (parentUsername.isNullOrBlank()) {
            Log.e(this::class.java.simpleName, "Parent Username not found in token. Aborting sync.")
            return ""
        }

        Log.d(this::class.java.simpleName, "\u0622\u062e\u0631\u06cc\u0646 \u0632\u0645\u0627\u0646 \u0647\u0645\u06af\u0627\u0645\u200c\u0633\u0627\u0632\u06cc \u0627\u0645\u062a\u062d\u0627\u0646\u0627\u062a: $historatedTime")
        // Arguments are positional: stored time, identifier, token, then role 7, the parent role
        // value used by the other parent workers.
        return ExamsFetcherParents().fetch(
            historatedTime,
            parentUsername,
            token,
            7,
            callerClassName = this::class.java.simpleName
        )
    }

    override suspend fun processData(response: String) {
        // Logs the whole response body, unshortened, before processing.
        Log.d(this::class.java.simpleName, response)
        processExams(response, applicationContext, logTag = this::class.java.simpleName)
    }
}
