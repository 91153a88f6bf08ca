package ir.melvetia.myapplication.sync.students

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.admin.FetchStudentClassesForStudents
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.students.process.processStudentClassesForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

// کلاس همگام‌سازی با سرور که از BaseSyncWorkerFromServer ارث‌بری می‌کند و برای همگام‌سازی کلاس‌ها استفاده می‌شود.

class StudentClassesSyncWorkerFromServerForStudent(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorkerFromServer(context, workerParams) {

    // متد برای دریافت داده‌های کلاس‌ها از سرور
    override suspend fun fetchData(token: String,schoolId:Int): String {
        val shared = SharedPrefsHelper(applicationContext)
        // The timestamp key is this class's simple name plus "UpdateTime". Renaming the class
        // therefore starts again with no stored timestamp.
        val updateTime :String? = shared.getString("${this::class.java.simpleName}UpdateTime")  // دریافت آخرین زمان به‌روزرسانی از SharedPreferences
        val teacherID = TokenManager.getTeacherIdFromToken(applicationContext)  // دریافت کد ملی معلم از توکن
        Log.d(this::class.java.simpleName, updateTime.toString())  // ثبت لاگ برای دیباگینگ
        // The fetcher comes from the admin package and uses its own method name, not fetch. A
        // missing timestamp or teacher ID is sent as "null", and 4 fills the role position.
        return FetchStudentClassesForStudents().fetchStudentClassesForStudents(
            updateTime.toString(), teacherID.toString(),
            token, 4, this::class.java.simpleName
        )  // ارسال درخواست برای دریافت داده‌های کلاس‌ها
    }

    // متد برای پردازش داده‌های دریافتی و ذخیره آن‌ها در دیتابیس
    override suspend fun processData(response: String) {
        return processStudentClassesForStudents(response, applicationContext, this::class.java.simpleName)  // پردازش داده‌ها
    }
}
