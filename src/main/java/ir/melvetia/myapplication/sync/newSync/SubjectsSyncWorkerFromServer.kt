package ir.melvetia.myapplication.sync.newSync

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.basic.BaseSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.fetchers.SubjectsFetcher
import ir.melvetia.myapplication.sync.newSync.process.processSubjects
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class SubjectsSyncWorkerFromServer(context: Context, workerParams: WorkerParameters) : BaseSyncWorkerFromServer(context, workerParams) {
    override suspend fun fetchData(token: String, schoolId: Int): String {
        val helper = SharedPrefsHelper(applicationContext)
        // The key is built from the class's simple name, so renaming this class makes it lose the
        // last stored sync time.
        val lastUpdateTime = helper.getString("${this::class.java.simpleName}UpdateTime")
        val teacher_id = TokenManager.getTeacherIdFromToken(applicationContext)
        val role_id = TokenManager.getRoleIdFromToken(applicationContext)
        Log.d(this::class.java.simpleName,"آخرین زمان همگام‌سازی برای دروس: $lastUpdateTime")
        val fetcher = SubjectsFetcher()
        // The username (a national code, or a parent's "P…") is only logged; the role id goes
        // through toString() before parsing, so a role id that is not a plain integer makes toInt() throw.
        return fetcher.fetch(lastUpdateTime, teacher_id.toString(), token, role_id.toString().toInt(), this::class.java.simpleName)
    }

    override suspend fun processData(response: String) {
        processSubjects(response, applicationContext, this::class.java.simpleName)
    }
}
