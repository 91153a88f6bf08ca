/*
 * Applies a teacher-panel users response on the IO dispatcher. It saves server_time under a
 * tag-based key, then feeds the users array to processJsonArray, which maps each entry to a synced
 * Users entity. Each entity is upserted only when its version beats the stored row's. The
 * collected ids are sent back as a sync confirmation.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toUsersForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessUsersForTeacher(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "1")

            val jsonObject = JSONObject(jsonResponse)

            val sharedPrefs = SharedPrefsHelper(context)
            val key = logTag + "UpdateTime"
            // Saving the timestamp happens before any row is written, so the timestamp is saved
            // even if a later step fails.
            sharedPrefs.saveString(key, jsonObject.getString("server_time"))
            Log.d(key, sharedPrefs.getString(key))

            Log.d(logTag, "2")

            // An absent users field is treated as an empty list.
            val jsonArray = jsonObject.optJSONArray("users") ?: JSONArray()
            val usersDao = AppDatabase.getDatabase(context).usersDao()

            val syncedItemsList = mutableListOf<Int>()

            Log.d(logTag, "3")

            processJsonArray(
                jsonArray,
                { it.toUsersForTeacher().copy(isSynced = true) }, // استفاده از Users Entity
                { entity ->
                    val existing = usersDao.getUserByUsername(entity.username)
                    // Rows are matched by username; equal versions keep the local row, e.g.
                    // incoming 5 against stored 5 is skipped and 6 against 5 is written.
                    if (existing != null && entity.version <= existing.version) {
                        Log.d(logTag, "Skipped user with username=${entity.username}, local version is newer or equal.")
                        // The labelled return leaves only this entry's lambda, so the remaining
                        // entries are still processed.
                        return@processJsonArray  // نسخه محلی تازه‌تر است، عبور می‌کنیم
                    }

                    // افزودن یا بروزرسانی در دیتابیس
                    usersDao.insertOrUpdateUsers(entity)
                    Log.d(logTag, "Inserted/Updated user with username=${entity.username}")
                },
                syncedItemsList,
                "usersArray"
            )

            if (syncedItemsList.isEmpty()) return@withContext null

            // Without a stored token, an empty string is sent with the confirmation.
            val token = TokenManager.getToken(context) ?: ""
            val syncResult = sendSyncConfirmation(syncedItemsList, token)
            Log.i(logTag, "Sync confirm result: $syncResult")

        } catch (e: Exception) {
            // Only the message is logged, so a failed parse or write ends the call quietly with no
            // confirmation sent.
            Log.e(logTag, "Error processing data: ${e.message}")
        }

    }
}
