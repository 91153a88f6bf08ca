/*
 * A background worker that fetches user data for the student side and passes it to
 * processUsersForStudents. Both methods use this class's simple name as the log tag, and fetchData
 * reads the last saved time from the shared-preferences key "<name>UpdateTime".
 */
package ir.melvetia.myapplication.sync.students

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.students.process.processUsersForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class UsersFromServerForStudent(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
    /**
     * The saved time tag and the teacher id taken from the stored token are sent with the token
     * and the fixed value 4; the schoolId parameter is not used.
     */
    override suspend fun fetchData(token: String, schoolId: Int) : String {
        val timeTag = SharedPrefsHelper(applicationContext).getString("${this.javaClass.simpleName}UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d(this.javaClass.simpleName, timeTag)
        return FetchUsersForStudents().fetch(
            timeTag,
            teacherId.toString(),
            token,
            4,
            this.javaClass.simpleName
        )
    }
    override suspend fun processData(response: String) {
        processUsersForStudents(response, applicationContext, this.javaClass.simpleName)
    }
}
