/*
 * Requests student attendance data from the server, sending the last stored sync time, and passes
 * the raw response to the student attendance processor. fetchData returns the response body as a
 * string, and processData hands a response string on with the application context; both use the
 * class's simple name as the log key.
 */
package ir.melvetia.myapplication.sync.students

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.students.process.processAttendancesForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class AttendanceSyncWorkerFromServerForStudent(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // The class's simple name is both this preference key prefix and, through fetch, the
        // forStudentPanel script name in the URL, so renaming the class changes both.
        val lastUpdateTime = SharedPrefsHelper(applicationContext).getString("${this::class.java.simpleName}UpdateTime")
        val teacherNationalCode  = TokenManager.getTeacherIdFromToken(applicationContext).toString()
        Log.d(this::class.java.simpleName, lastUpdateTime)
        return FetchAttendancesForStudents().fetch(lastUpdateTime,teacherNationalCode ,token, 4,this::class.java.simpleName)
    }

    override suspend fun processData(response: String) {
        processAttendancesForStudents(response, applicationContext, this::class.java.simpleName)
    }
}
