package ir.melvetia.myapplication.sync.students

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.students.process.processSessionsForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

// کلاس همگام‌سازی با سرور که از BaseSyncWorkerFromServer ارث‌بری می‌کند و برای همگام‌سازی جلسات استفاده می‌شود.

class SessionsSyncWorkerFromServerForStudent(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    // متد برای دریافت داده‌های جلسات از سرور
    override suspend fun fetchData(token: String,schoolId:Int): String {
        val shared = SharedPrefsHelper(applicationContext)
        val updateTime :String? = shared.getString("${this::class.java.simpleName}UpdateTime")  // دریافت آخرین زمان به‌روزرسانی از SharedPreferences
        val teacherID = TokenManager.getTeacherIdFromToken(applicationContext)  // دریافت کد ملی معلم از توکن
        // Logs "null" until a timestamp exists under that key.
        Log.d(this::class.java.simpleName, updateTime.toString())  // ثبت لاگ برای دیباگینگ
        // A missing timestamp or teacher ID reaches the request as the text "null". 4 is passed in
        // the role position.
        return FetchSessionsForStudents().fetch(
            updateTime.toString(), teacherID.toString(),
            token, 4, this::class.java.simpleName
        )  // ارسال درخواست برای دریافت داده‌های جلسات
    }

    // متد برای پردازش داده‌های دریافتی و ذخیره آن‌ها در دیتابیس
    override suspend fun processData(response: String) {
        return processSessionsForStudents(response, applicationContext, this::class.java.simpleName)  // پردازش داده‌ها
    }
}
