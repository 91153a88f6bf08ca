/*
 * Requests student comment data with the last stored update time and the token, and passes the raw
 * response to the student comment processor. The class's simple name is the preference key prefix
 * and is also passed to the fetcher and the processor.
 */
package ir.melvetia.myapplication.sync.students

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.students.process.processCommentsForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class CommentsSyncWorkerFromServerForStudent(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // The stored time is read under the class's simple name plus UpdateTime, so renaming the
        // class reads from a different key.
        val lastUpdateTime = SharedPrefsHelper(applicationContext).getString("${this::class.java.simpleName}UpdateTime")
        val teacherNationalCode  = TokenManager.getTeacherIdFromToken(applicationContext).toString()
        Log.d(this::class.java.simpleName, lastUpdateTime)
        return FetchCommentsForStudents().fetch(lastUpdateTime,teacherNationalCode ,token, 4,this::class.java.simpleName)
    }

    override suspend fun processData(response: String) {
        processCommentsForStudents(response, applicationContext, this::class.java.simpleName)
    }

}
