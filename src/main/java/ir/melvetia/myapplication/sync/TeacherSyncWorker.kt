/*
 * Uploads locally stored teachers that are not yet marked synced to the server in one JSON POST,
 * then records the server ids the server sends back. doWork reads every teacher from the local
 * database and keeps the unsynced ones. It builds a {"teachers": [...]} body, attaches a bearer
 * token from TokenManager and posts to sync/teacher_sync.php under RetrofitClient.BASE_URL. A
 * reply with status 200 drives per-teacher DAO updates, matched by username. A missing token, an
 * HTTP error, a non-200 status or any thrown exception ends in Result.retry, so WorkManager runs
 * the work again later.
 */
package ir.melvetia.myapplication.sync

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.utils.TokenManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class TeacherSyncWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Log.d("TeacherSyncWorker", "شروع همگام‌سازی معلم‌ها...")

        val db = AppDatabase.getDatabase(applicationContext)
        val teacherDao = db.teacherDao()

        // همه معلم‌ها از دیتابیس
        val teachers = teacherDao.getAllTeachersList()
        // Filtering happens in memory after loading the full list. The full list stays in teachers
        // because the reply matching below searches it.
        val unsyncedTeachers = teachers.filter { !it.isSynced }

        // Nothing pending counts as success, so no token is needed and no request is sent.
        if (unsyncedTeachers.isEmpty()) {
            return Result.success()
        }

        try {
            // آماده کردن دیتا به صورت JSONArray
            val teachersArray = JSONArray()
            for (teacher in unsyncedTeachers) {
                val teacherObj = JSONObject().apply {
                    put("first_name", teacher.firstName)
                    put("last_name", teacher.lastName)
                    put("specialty", teacher.specialty)
                    put("phone", teacher.phone)
                    put("personal_id", teacher.personalId)
                    put("username", teacher.username)
                    put("created_at", teacher.createdAt)
                    put("updated_at", teacher.updatedAt)
                    put("deleted", teacher.deleted)
                    put("server_id", teacher.serverId)

                }
                teachersArray.put(teacherObj)
            }

            val jsonEncode = JSONObject()
            jsonEncode.put("teachers", teachersArray)

            val token = TokenManager.getToken(applicationContext)
            // A missing token is treated as temporary and returns retry rather than failure, so
            // the work runs again later.
            if (token.isNullOrEmpty()) {
                Log.e("TeacherSyncWorker", "توکن یافت نشد!")
                return Result.retry()
            }

            val requestBody = jsonEncode.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())

            val request = Request.Builder()
                .url("${RetrofitClient.BASE_URL}sync/teacher_sync.php")
                .addHeader("Authorization", "Bearer $token")
                .post(requestBody)
                .build()

            // A fresh client is built on each run, and execute() below blocks the worker's
            // coroutine until the reply arrives.
            val client = OkHttpClient()

            Log.d("TeacherSyncWorker", "ارسال دیتا:\n${jsonEncode.toString(2)}")

            val response = client.newCall(request).execute()

            // Non-2xx HTTP codes are logged with their body and retried.
            if (!response.isSuccessful) {
                val errorBody = response.body?.string()
                Log.e("TeacherSyncWorker", "Server error: ${response.code} - $errorBody")
                return Result.retry()
            }

            val responseBody = response.body?.string()
            Log.d("TeacherSyncWorker", "پاسخ سرور: $responseBody")

            // A null body becomes an empty string, which JSONObject rejects with a JSONException.
            // That lands in the catch and gives retry, and a body without an int status does the
            // same.
            val json = JSONObject(responseBody ?: "")
            val status = json.getInt("status")

            // This status is a field inside the JSON body, separate from the HTTP code checked
            // above.
            if (status == 200) {
                val resultArray = json.getJSONArray("teachers")
                for (i in 0 until resultArray.length()) {
                    val item = resultArray.getJSONObject(i)
                    // Each reply item ties a local_username to its server_id. For example,
                    // {local_username: "t1", server_id: 17} marks the local teacher t1 synced and
                    // stores 17.
                    val localUsername = item.getString("local_username")
                    val serverId = item.getInt("server_id")

                    // A username not found locally is skipped. If two local teachers share a
                    // username, only the first match is updated.
                    val teacher = teachers.find { it.username == localUsername }
                    teacher?.let {
                        teacherDao.updateTeacherSyncStatus(it.id, true, serverId)
                    }
                }
                return Result.success()
            } else {
                // A non-200 reply must carry a message string; otherwise getString throws and the
                // catch retries instead.
                Log.e("TeacherSyncWorker", "Server error: ${json.getString("message")}")
                return Result.retry()
            }
        } catch (e: Exception) {
            // Only the exception message is logged; the stack trace is not.
            Log.e("TeacherSyncWorker", "خطای کلی: ${e.message}")
            return Result.retry()
        }
    }
}
