/*
 * Applies a parents' user sync payload to the local users table and confirms the written users to
 * the server. processUsersForParents runs on the IO dispatcher, stores server_time under a key
 * built from logTag, then hands the Users array to processJsonArray with two callbacks. One parses
 * each item through toUsersEntity3 and marks it synced. The other writes it when its version beats
 * the stored one and collects its remote id. After the array is done, the collected ids are sent
 * with sendSyncConfirmation.
 */
package ir.melvetia.myapplication.sync.parents.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.parents.toUsersEntity3
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun processUsersForParents(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "1. Starting User processing. JSON length: ${jsonResponse.length}")
            val jsonObject = org.json.JSONObject(jsonResponse)

            // ذخیره زمان سینک
            val sharedPrefsHelper = SharedPrefsHelper(context)
            val currentTimeKey = "${logTag}UpdateTime"
            // Unlike the message path, an absent server_time is still saved, as the literal
            // "not_found".
            val serverTime = jsonObject.optString("server_time", "not_found")
            sharedPrefsHelper.saveString(currentTimeKey, serverTime)
            Log.d(logTag, "Server time saved: $serverTime")

            // خواندن آرایه JSON
            val usersArray = jsonObject.optJSONArray("Users") ?: JSONArray()
            Log.d(logTag, "'Users' array found with ${usersArray.length()} items.")

            if (usersArray.length() == 0) {
                Log.w(logTag, "Warning: 'Users' array is empty. Nothing to process.")
                // Returns before any database or network call.
                return@withContext
            }

            val userDao = AppDatabase.getDatabase(context).usersDao()
            // Filled only by the insertOrUpdate callback below, and also passed to
            // processJsonArray.
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "2. Starting to process 'Users' array items.")

            // The parse callback sets isSynced to true on every parsed user before it is stored.
            processJsonArray(
                jsonArray = usersArray,
                parseItem = { item ->
                    item.toUsersEntity3().copy(
                        isSynced = true
                    )
                },
                insertOrUpdate = { items ->
                    // لاگ قبل از مقایسه
                    val existing = userDao.getUserByUsername(items.username)
                    val newVersion = items.version
                    val existingVersion = existing?.version ?: -1

                    Log.d(logTag, "Processing user: ${items.username}. New Ver: $newVersion, Existing Ver: $existingVersion")

                    if (existing == null || newVersion > existingVersion) {
                        // Users are matched by username, not remote id; with no local row,
                        // existingVersion is -1. Example: local 2 and server 3 writes; server 2 is
                        // skipped.
                        Log.i(logTag, "CONDITION MET: Inserting/Updating user with username=${items.username}, version=$newVersion")
                        userDao.insertOrUpdateUsers(items)
                        // A user with a null remoteId is written but never confirmed.
                        items.remoteId?.let { syncedIds.add(it) }
                    } else {
                        Log.w(logTag, "SKIPPED: User ${items.username}. Local version ($existingVersion) is newer or equal to server version ($newVersion).")
                    }
                },
                syncedIds = syncedIds,
                tag = "usersArray"
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            // ارسال تأیید سینک به سرور
            if (syncedIds.isNotEmpty()) {
                // An absent token is passed as an empty string.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                // The returned value is only logged; it changes no local state.
                val syncConfirmSuccess = sendSyncConfirmation(syncedIds, token)
                Log.i(logTag, "Sync confirm result: $syncConfirmSuccess")
            } else {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            }

        } catch (e: Exception) {
            // Exceptions from parsing, the database or the confirmation call end here and are only
            // logged; rows written before the failure stay written.
            Log.e(logTag, "FATAL ERROR in ProcessUsersForParents: ${e.message}", e)
        }
    }
}
