/*
 * A background worker that makes the same request as UsersFromServerForStudent, calling
 * FetchUsersForStudents with the same arguments, but hands the response to
 * ProcessWeeklyScheduleForTeacher. It reads its time tag from a key built from its own class name,
 * so it does not share the users worker's saved time even though both call the same fetcher.
 */
package ir.melvetia.myapplication.sync.students

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.process.ProcessWeeklyScheduleForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class weeklyScheduleFromServerForStudent(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {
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
        ProcessWeeklyScheduleForTeacher(response, applicationContext, this.javaClass.simpleName)
    }
}
