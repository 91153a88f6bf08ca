/*
 * Pushes unsynced local users to an endpoint chosen by role and stores the server ids the server
 * returns. The caller passes an int roleId in the input data. A missing value defaults to -1, and
 * that or any role other than 1, 2, 4 or 5 ends the work with Result.failure, which WorkManager
 * does not retry. Otherwise doWork loads every user, keeps the unsynced ones and posts {"users":
 * [...]} with a bearer token. On status 200 it marks each returned user synced with its server_id,
 * matched by username. Token, HTTP, status and parsing problems return Result.retry.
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

class UserSyncWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // دریافت roleId پاس داده شده به Worker
        val roleId = inputData.getInt("roleId", -1)
        Log.d("UserSyncWorker", "شروع همگام‌سازی کاربران برای نقش: $roleId")

        // The endpoint is chosen before any database access, so an invalid role exits without
        // reading users. Roles 1 and 2 share one endpoint.
        val apiEndpoint = when (roleId) {
            1, 2 -> "${RetrofitClient.BASE_URL}sync/user_sync2.php"
            4 -> "آدرس_API_برای_نقش_4"
            5 -> "آدرس_API_برای_نقش_5"
            else -> {
                Log.e("UserSyncWorker", "نقش نامعتبر برای همگام‌سازی: $roleId")
                return Result.failure()
            }
        }
        Log.d("UserSyncWorker", "آدرس API برای همگام‌سازی: $apiEndpoint")
        val userDao = AppDatabase.getDatabase(applicationContext).usersDao()
        val allUsers = userDao.getAllUsersList()
        // An empty table is success without checking the token. So is a table where every user is
        // already synced, below.
        if (allUsers.isEmpty()) return Result.success()
        try {
            val userArray = JSONArray()
            val unsyncedUsers = allUsers.filter { !it.isSynced }

            if (unsyncedUsers.isEmpty()) {
                return Result.success()
            }

            for (user in unsyncedUsers) {
                // One object per unsynced user; the name key carries firstName.
                val userObj = JSONObject().apply {
                    put("username", user.username)
                    put("name", user.firstName)
                    put("last_name", user.lastName)
                    put("password", user.username)
                    put("email", user.email)
                    put("role_id", user.roleId)
                    put("created_at", user.createdAt)
                    put("updated_at", user.updatedAt)
                    put("deleted", user.deleted)
                    put("server_id", user.serverId)
                }
                userArray.put(userObj)
            }
            // ساختن JSON نهایی برای ارسال
            val jsonToSend = JSONObject().apply {
                put("users", userArray)
            }

            // تبدیل به RequestBody
            val requestBody = jsonToSend.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            // The body is built before the token check, so a missing token discards that work and
            // retries.
            val token = TokenManager.getToken(applicationContext)
            if (token.isNullOrEmpty()) {
                Log.e("UserSyncWorker", "توکن یافت نشد!")
                return Result.retry()
            }
            val request = Request.Builder()
                .url(apiEndpoint)
                .addHeader("Authorization", "Bearer $token")
                .post(requestBody)
                .build()

            val client = OkHttpClient()
            Log.d("UserSyncWorker", "ارسال این دیتا:\n${jsonToSend.toString(2)}")

            // This is a blocking call. Network exceptions such as timeouts fall to the catch and
            // retry.
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                val errorBody = response.body?.string()
                Log.e("UserSyncWorker", "Server error: ${response.code} - $errorBody")
                return Result.retry()
            }

            val responseBody = response.body?.string()
            Log.d("UserSyncWorker", "پاسخ سرور: $responseBody")

            // A null body becomes an empty string, which JSONObject rejects, and the catch turns
            // that into retry.
            val jsonResponse = JSONObject(responseBody ?: "")
            val status = jsonResponse.getInt("status")

            if (status == 200) {
                val usersArray = jsonResponse.getJSONArray("users")
                for (i in 0 until usersArray.length()) {
                    val userObj = usersArray.getJSONObject(i)
                    // Each item maps local_username to server_id. For example, {local_username:
                    // "u7", server_id: 42} calls updateUserSyncStatus with u7's local id, true and
                    // 42.
                    val localUsername = userObj.getString("local_username")
                    val serverId = userObj.getInt("server_id")

                    // The lookup runs over allUsers rather than only the unsynced list, so a reply
                    // naming an already-synced user is applied too. Unknown usernames are skipped.
                    val user = allUsers.find { it.username == localUsername }
                    user?.let {
                        userDao.updateUserSyncStatus(it.id, true, serverId)
                    }
                }
                Log.d("UserSyncWorker", "Sync success and local DB updated")
                return Result.success()
            } else {
                // The message key must be present, or getString throws into the catch; both paths
                // retry.
                Log.e("UserSyncWorker", "Server error: ${jsonResponse.getString("message")}")
                return Result.retry()
            }

        } catch (e: Exception) {
            // Every exception, including JSON errors from a malformed reply, prints its stack
            // trace and retries rather than fails.
            e.printStackTrace()
            return Result.retry()
        }
    }
}
