/*
 * Uploads the students returned by getUnsyncedStudents as one JSON batch and then records the
 * server ids sent back for them. doWork reads the rows, builds the payload, requires a token,
 * posts it with OkHttp and checks both the HTTP status and the body's own status field before
 * updating the DAO. Any failure or thrown exception returns retry, so the next run rebuilds the
 * batch from the database.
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

class StudentSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val dao = AppDatabase.getDatabase(applicationContext).studentDao()
        val students = dao.getUnsyncedStudents()
        // With no rows to send, the worker succeeds without reading the token or making a request.
        if (students.isEmpty()) return Result.success()

        // ۱. ساخت JSON بر اساس ستون‌های جدول
        val jsonArray = JSONArray()
        students.forEach { s ->
            jsonArray.put(JSONObject().apply {
                put("local_id", s.id)
                put("father_name", s.fatherName)
                put("address", s.address ?: "")
                put("parent_phone", s.mobile ?: "")
                // Null optional fields are sent as 0 or "" rather than left out, and a student
                // without a remoteId goes out with id 0.
                put("class_id", s.classId ?: 0)
                put("school_id", s.schoolId)
                put("grade_id", s.gradeId ?: 0)
                put("created_at", s.createdAt)
                put("updated_at", s.updatedAt)
                put("national_code", s.nationalCode)
                put("id", s.remoteId ?: 0)
                put("stu_id", 0)
                put("deleted", 0)
            })
        }
        val payload = JSONObject().apply {
            put("students", jsonArray)
        }

        // ۲. درخواست با Authorization
        val token = TokenManager.getToken(applicationContext) ?: return Result.retry()
        val requestBody = payload.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url("${RetrofitClient.BASE_URL}sync/student_sync.php")
            .addHeader("Authorization", "Bearer $token")
            .post(requestBody)
            .build()

        return try {
            val response = OkHttpClient().newCall(request).execute()

            if (!response.isSuccessful) {
                Log.e("stuSync", "HTTP error ${response.code}")
                response.body?.string()?.let { errorBody ->
                    Log.e("stuSync", "Error body: $errorBody")
                }
                return Result.retry()
            }

            val body = response.body?.string() ?: ""
            // An empty or non-JSON body makes this constructor throw, which the catch turns into a
            // retry.
            val json = JSONObject(body)
            // A 2xx response still retries unless the body's status value is 200.
            if (json.getInt("status") != 200) {
                Log.e("stuSync", "HTTP error ${response.code}")
                Log.e("stuSync", "Error body: $body")
                return Result.retry()
            }
            val arr = json.getJSONArray("students")
            // Only the students listed in the response are updated, with server_id stored as both
            // remoteId and serverId. Students left out of the response are sent again on the next
            // run. A missing key throws partway through the loop, so earlier rows stay updated and
            // the worker retries.
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                dao.updateStudentSyncStatus(
                    localId = obj.getInt("local_id"),
                    isSynced = true,
                    remoteId = obj.getInt("server_id"),
                    serverId = obj.getInt("server_id")
                )
            }
            Result.success()
        } catch (e: Exception) {
            Log.e("stuSync", "Exception during sync", e)
            Result.retry()
        }
    }
}
