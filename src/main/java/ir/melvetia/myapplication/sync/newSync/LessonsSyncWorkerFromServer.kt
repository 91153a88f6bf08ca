/*
 * Pulls lesson changes from the server. fetchData reads the last sync time stored under a
 * class-name key, takes the teacher and role ids from the token and asks LessonsFetcher for the
 * data. processData gives the raw response to processLessons, and both helpers also receive the
 * class name as an identifier.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.LessonsFetcher
import ir.melvetia.myapplication.sync.newSync.process.processLessons
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class LessonsSyncWorkerFromServer(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {


        val prefs = SharedPrefsHelper(applicationContext)
        // The key is derived from the class name, so renaming this class reads a different stored
        // time.
        val lastQuestionUpdate = prefs.getString(javaClass.simpleName + "UpdateTime")
        // استخراج شناسه معلم و نقش کاربر از توکن
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        // The fetch below takes teacherId as text but parses the role to Int, which throws unless
        // it prints as a whole number.
        val userRole = TokenManager.getRoleIdFromToken(applicationContext)

        Log.d(javaClass.simpleName, "آخرین زمان همگام‌سازی برای درس‌ها: $lastQuestionUpdate")

        // استفاده از LessonsFetcher برای واکشی داده‌ها
        return LessonsFetcher().fetch(lastQuestionUpdate,teacherId.toString(), token, userRole.toString().toInt(),javaClass.simpleName)
    }

    override suspend fun processData(response: String) {
        // پردازش پاسخ برای درس‌ها
        processLessons(response, applicationContext,javaClass.simpleName)
    }
}
