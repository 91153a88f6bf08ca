/*
 * Requests student class data from the server, sending the last stored sync time, and passes the
 * raw response to the student class processor. fetchData returns the response body as a string,
 * and processData hands a response string on with the application context and the class's simple
 * name.
 */
package ir.melvetia.myapplication.sync.students

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.students.process.processClassesForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class ClassesFromServerForStudent(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {
        // Renaming this class changes both this preference key and the forStudentPanel script that
        // fetch builds into its URL.
        val lastUpdateTime = SharedPrefsHelper(applicationContext).getString("${this::class.java.simpleName}UpdateTime")
        val teacherNationalCode  = TokenManager.getTeacherIdFromToken(applicationContext).toString()
        Log.d(this::class.java.simpleName, lastUpdateTime)
        return FetchClassesForStudents().fetch(lastUpdateTime,teacherNationalCode ,token, 4,this::class.java.simpleName)
    }

    override suspend fun processData(response: String) {
        processClassesForStudents(response, applicationContext, this::class.java.simpleName)
    }

}
