/*
 * Pushes locally unsynced classes to the server in one POST and marks them synced from the reply.
 * doWork reads the unsynced rows from the Room DAO and turns each one into a JSON object inside a
 * "classes" array. It posts that array with the bearer token, then calls updateClassSyncStatus for
 * every local_id/server_id pair the server returns. A missing token, an HTTP failure, a status
 * other than 200 or any thrown exception ends in Result.retry.
 */
package ir.melvetia.myapplication.sync.classSync

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.utils.TokenManager

import org.json.JSONArray
import org.json.JSONObject

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import ir.melvetia.myapplication.API.RetrofitClient

class ClassSyncWorkertoServer(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val dao = AppDatabase.getDatabase(applicationContext).classDao()
        val unsyncedClasses = dao.getUnsyncedClasses()

        // With nothing pending, no request is sent at all.
        if (unsyncedClasses.isEmpty()) return Result.success()

        // ساخت آرایه JSON
        val jsonArray = JSONArray()
        for (cls in unsyncedClasses) {
            val json = JSONObject().apply {
                put("local_id", cls.id)
                put("school_id", cls.schoolId)
                put("name", cls.name)
                put("paie", cls.paie)
                // Nullable columns are written as JSONObject.NULL so the key stays present with an
                // explicit null, since putting a plain null would remove the key.
                put("capacity", cls.capacity ?: JSONObject.NULL)
                put("teacher_id", cls.teacherId ?: JSONObject.NULL)
                put("grade_id", cls.gradeId)
                put("grade_name", cls.gradeName)
                // Booleans are sent as 1/0 integers, so deleted=true becomes 1.
                put("deleted", if (cls.deleted) 1 else 0)
                put("updated_at", cls.updatedAt ?: JSONObject.NULL)
                put("is_synced", if (cls.isSynced) 1 else 0)
                put("server_id", cls.serverId ?: JSONObject.NULL)
            }
            jsonArray.put(json)
        }

        val payload = JSONObject().apply {
            put("classes", jsonArray)
        }

        // Without a stored token the work is retried later instead of posting unauthenticated.
        val token = TokenManager.getToken(applicationContext) ?: return Result.retry()
        val requestBody = payload.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())

        val request = Request.Builder()
            .url("${RetrofitClient.BASE_URL}sync/class_sync.php")
            .addHeader("Authorization", "Bearer $token")
            .post(requestBody)
            .build()

        return try {
            val response = OkHttpClient().newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e("ClassSync", "HTTP Error: ${response.code}")
                response.close()
                return Result.retry()
            }

            val responseBody = response.body?.string() ?: "{}"
            val json = JSONObject(responseBody)

            // The body's own status field must be 200 even when the HTTP call succeeded, and a
            // missing status key throws into the catch below.
            if (json.getInt("status") != 200) {
                Log.e("ClassSync", "API Error: ${json.optString("message")}")
                return Result.retry()
            }

            val serverClasses = json.getJSONArray("classes")
            for (i in 0 until serverClasses.length()) {
                val obj = serverClasses.getJSONObject(i)
                val localId = obj.getInt("local_id")
                val serverId = obj.getInt("server_id")
                // Rows the server does not echo back stay unsynced and are picked up again by the
                // next run.
                dao.updateClassSyncStatus(localId, serverId, true)
            }

            Result.success()
        } catch (e: Exception) {
            Log.e("ClassSync", "Sync Failed", e)
            Result.retry()
        }
    }
}
