package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.SchoolFetcher
import ir.melvetia.myapplication.sync.newSync.process.processSchools
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

//شروع همگام سازی رکورد های جدید و بروز رسانی شده
class SchoolSyncWorkerFromServer(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    override suspend fun fetchData(token: String, schoolId: Int): String {


        val prefs = SharedPrefsHelper(applicationContext)
        // The literal matches the current class name. A rename would change the name passed to the
        // fetcher and processor but not this key.
        val lastQuestionUpdate = prefs.getString("SchoolSyncWorkerFromServerUpdateTime")
        // استخراج شناسه معلم از توکن
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)
        Log.d(javaClass.simpleName, "آخرین زمان همگام‌سازی برای مدارس: $lastQuestionUpdate")

         // The role is always the constant 4, not read from the token, and schoolId is unused.
         return SchoolFetcher().fetch(lastQuestionUpdate,teacherId.toString(), token,4,javaClass.simpleName)
     }

     override suspend fun processData(response: String) {
         // پردازش پاسخ برای مدارس
        processSchools(response, applicationContext,javaClass.simpleName)
    }
}
//پایان همگام سازی رکورد های جدید و بروز رسانی شده
