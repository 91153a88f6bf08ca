/*
 * Turns a JSON sync response of users into Room rows and confirms the stored ones to the server.
 * processUsers2 runs on the IO dispatcher and saves the response's server time under a key built
 * from the log tag. It then hands the "users" array to processJsonArray with two lambdas:
 * toUserEntity parses each object, and the second writes it through the DAO's version check and
 * records its server id. The syncedIds list is filled by that handler and read afterwards, and
 * only when it is non-empty is sendSyncConfirmation called with the stored token. Any exception is
 * logged and swallowed, so callers see no failure.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processUsers2(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Users received: $jsonResponse")

            Log.d(logTag, "1. Starting the process for Users.")

            val jsonObject1 = JSONObject(jsonResponse)

            val sharedPrefsHelper = SharedPrefsHelper(context)
            // The log tag also names the preference key, so each tag keeps its own stored time;
            // for example, tag "Users" gives key "UsersUpdateTime".
            val prefsKey = logTag + "UpdateTime"

            val serverTime = jsonObject1.optString("server_time")
            // The time is saved before the array is read, so it is kept even when the array is
            // empty or a later step throws.
            if (serverTime.isNotEmpty()) {
                // زمان جدید را به داخل حافظه پایدار می اندازیم
                sharedPrefsHelper.saveString(prefsKey, serverTime)
                Log.d(logTag, "Server time received: $serverTime. Saved for tag: $prefsKey")
            } else {
                Log.w(logTag, "Warning: 'server_time' key not found in JSON response.")
            }

            Log.d(logTag, "2. Extracting 'users' JSONArray.")
            // A missing or non-array "users" value becomes an empty array and takes the early
            // return below.
            val array = jsonObject1.optJSONArray("users") ?: JSONArray()
            Log.d(logTag, "'users' array found with ${array.length()} items.")

            if (array.length() == 0) {
                Log.w(logTag, "Warning: 'users' array is empty. Nothing to process.")
                // Leaves the whole withContext block, so no confirmation is sent.
                return@withContext
            }

            val userDao = AppDatabase.getDatabase(context).usersDao()
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'users' array items.")
            processJsonArray(
                array,
                { jsonObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObject")
                    val users = jsonObject.toUserEntity()
                    Log.d(logTag, "Parsed UserEntity: $users")
                    users
                },
                { users ->
                    val serverId = users.serverId
                    if (serverId == null) {
                        Log.w(logTag, "SKIPPED: User with missing serverId. Data: $users")
                        // Returns from this item's lambda only; its id is not added, so the item
                        // is never confirmed.
                        return@processJsonArray
                    }
                    // Only stored when the local copy is older than the received version
                    if (userDao.insertOrUpdateWithVersionCheck(users)) {
                        syncedIds.add(serverId)
                        Log.i(logTag, "CONDITION MET: Inserting/Updating User with serverId=$serverId, version=${users.version}")
                    } else {
                        Log.w(logTag, "SKIPPED: User with serverId=$serverId. Local version is not older.")
                    }
                },
                syncedIds,
                logTag
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")
            if (syncedIds.isEmpty()) {
                Log.d(logTag, "No new users were synced. Skipping sync confirmation.")
            } else {
                // A missing token is sent as an empty string.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                val result = sendSyncConfirmation(syncedIds, token)
                Log.i(logTag, "Sync confirm result for users: $result")
            }

        } catch (e: Exception) {
            Log.e(logTag, "FATAL ERROR in processUsers2: ${e.message}", e)
        }
    }
}

fun JSONObject.toUserEntity(): Users {
    // getString throws JSONException for an absent key; id and serverId both come from "id", so a
    // non-numeric id leaves serverId null and the handler skips the item.
    val id = getString("id").toIntOrNull()
    val serverId = getString("id").toIntOrNull()
    val username = getString("username")
    val name = getString("name")
    val lastName = getString("last_name")
    val email = if (isNull("email")) null else getString("email")
    // A non-numeric role_id such as "x" falls back to 0; version below falls back to 1 the same
    // way.
    val roleId = getString("role_id").toIntOrNull() ?: 0
    val createdAt = getString("created_at")
    val updatedAt = getString("updated_at")
    // Only the value 1 marks a row deleted; 0, 2 or a missing key give false.
    val deleted = optInt("deleted", 0) == 1
    val version = getString("version").toIntOrNull() ?: 1
    return Users(
        0,
        username,
        name,
        lastName,
        "",
        email,
        roleId,
        createdAt,
        updatedAt,
        true,
        serverId,
        deleted,
        id,
        version
    )
}
