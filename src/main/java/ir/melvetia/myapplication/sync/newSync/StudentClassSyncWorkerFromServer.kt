/*
 * Pulls student-class changes from the server. fetchData reads the last sync time saved under a
 * class-name key, takes the teacher id from the token and calls StudentClassesFetcher with a fixed
 * 5 as the fourth argument. processData passes the raw response to processStudentClasses, and both
 * helpers also receive the class name.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.StudentClassesFetcher
import ir.melvetia.myapplication.sync.newSync.process.processStudentClasses
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class StudentClassSyncWorkerFromServer(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {


        val prefs = SharedPrefsHelper(applicationContext)
        // The key comes from the class name, so renaming the class makes the stored time
        // unreachable under the new key.
        val lastQuestionUpdate = prefs.getString(javaClass.simpleName + "UpdateTime")
        // استخراج شناسه معلم از توکن
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        // Unlike the flashcard and lesson workers, no role is read from the token here, and the
        // fetch passes the literal 5 in that position.
        Log.d(javaClass.simpleName, "آخرین زمان همگام‌سازی برای کلاس‌های دانش‌آموزان: $lastQuestionUpdate")
        Log.d("javaClass.simpleName", "آخرین زمان همگام‌سازی برای کلاس‌های دانش‌آموزان: $lastQuestionUpdate")

        // واکشی داده‌ها با استفاده از StudentClassesFetcher
        return StudentClassesFetcher().fetch(lastQuestionUpdate, teacherId.toString(), token, 5,javaClass.simpleName)
    }

    /**
     * The response string goes to processStudentClasses without any check for an empty value.
     */
    override suspend fun processData(response: String) {
        // پردازش پاسخ
        processStudentClasses(response, applicationContext,javaClass.simpleName)
    }
}
