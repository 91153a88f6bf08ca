package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log

import androidx.work.WorkerParameters

import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.AchievementsFetcher
import ir.melvetia.myapplication.sync.teacher.process.ProcessAchievements
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

/**
 * این کلاس برای هماهنگ‌سازی اطلاعات "افتخارات" از سرور پیاده‌سازی شده است.
 * این کار با توسعه کلاس پایه BaseSyncWorkerFromServer و تعریف منطق مشخص خود انجام می‌شود.
 */
class AchievementsFromServer(
    context: Context, workerParams: WorkerParameters
) : BaseSyncWorkerFromServer(context, workerParams) {

    /**
     * این متد منطق خاص واکشی داده را برای اطلاعات افتخارات انجام می‌دهد.
     */
    override suspend fun fetchData(token: String, schoolId: Int): String {
        // The key is the class's simple name plus "UpdateTime", e.g.
        // "AchievementsFromServerUpdateTime", so renaming the class makes the next run find no
        // stored sync time.
        val lastSyncTime = SharedPrefsHelper(applicationContext)
            .getString(this::class.java.simpleName + "UpdateTime")
        val teacherId = TokenManager.getTeacherIdFromToken(applicationContext)

        Log.d(this.javaClass.simpleName, "آخرین زمان هماهنگ‌سازی برای افتخارات: $lastSyncTime")

        val fetcher = AchievementsFetcher()
        // A null teacher id becomes the text "null" through toString(), and toLong() then throws
        // NumberFormatException before any request. The role id is fixed at 4 rather than read
        // from the token.
        val fetchedData = fetcher.fetch(
            lastSyncTime = lastSyncTime,
            teacherId = teacherId.toString().toLong(),
            token = token,
            roleId = 4,
            loggerTag = this::class.java.simpleName
        )
        return fetchedData
    }

    /**
     * این متد منطق خاص پردازش (ذخیره) داده‌های دریافت شده را برای افتخارات انجام می‌دهد.
     */
    override suspend fun processData(response: String) {
            ProcessAchievements(response, applicationContext, this::class.java.simpleName)
    }
}
