/*
 * Pulls flashcard changes from the server. fetchData reads the saved last sync time, takes the
 * teacher and role ids from the token and passes them to FlashcardsFetcher. processData hands the
 * raw response string to processFlashcards, and both helpers also get the class name.
 */
package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.FlashcardsFetcher
import ir.melvetia.myapplication.sync.newSync.process.processFlashcards
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class FlashcardsSyncWorkerFromServer(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {


        val prefs = SharedPrefsHelper(applicationContext)
        // The key is built from the class name, so renaming the class changes which stored time is
        // read.
        val lastQuestionUpdate = prefs.getString(javaClass.simpleName + "UpdateTime")
        // استخراج شناسه معلم و نقش کاربر از توکن
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        // Both ids are later turned to text and parsed to Long and Int, which throws
        // NumberFormatException unless each prints as a plain whole number.
        val userRole = TokenManager.getRoleIdFromToken(applicationContext)

        Log.d(javaClass.simpleName, "آخرین زمان همگام‌سازی برای فلش‌کارت‌ها: $lastQuestionUpdate")

        // استفاده از FlashcardsFetcher برای واکشی داده‌ها
        return FlashcardsFetcher().fetch(lastQuestionUpdate, teacherId.toString().toLong(), token, userRole.toString().toInt(),javaClass.simpleName)
    }

    override suspend fun processData(response: String) {
        // پردازش پاسخ برای فلش‌کارت‌ها
        processFlashcards(response, applicationContext,javaClass.simpleName)
    }
}
