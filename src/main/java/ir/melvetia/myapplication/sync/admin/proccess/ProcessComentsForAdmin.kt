/*
 * Handles an admin comments sync response on the IO dispatcher: it parses a JSON object, reads its
 * "server_time" and "comments" fields, and merges each comment into the local comment table by
 * server id and version. Parsing and per-item writes go through processJsonArray, which receives a
 * mapper, a write callback and the shared syncedIds list. Whether the server time is saved depends
 * on that list's size matching the array length, and the list's contents are then sent as the
 * confirmation with the stored token.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toCommentsEntityForAdmin
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes newer comments to the local database, saves the server time once every comment is stored
 * (or when there are none) and confirms their ids. Any exception is logged and swallowed, so callers never see a failure,
 * and rows already written stay written.
 */
suspend fun ProcessComentsForAdmin(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    // Database and network calls run off the caller's thread; each return@withContext leaves this
    // block and so ends the function.
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            // بررسی اینکه پاسخ یک آرایه JSON نباشد
            val trimmedResponse = jsonResponse.trim()
            // A top-level array returns before any time is saved, so the previous stored time
            // stays in place.
            if (trimmedResponse.startsWith("[")) {
                Log.e(logTag, "Response is a JSON array, expected a JSON object. Skipping processing.")
                return@withContext // در صورت اشتباه بودن فرمت، فرآیند را متوقف کن
            }

            // JSONObject throws on text that is not a valid object; the catch below logs it and
            // nothing is stored.
            val jsonObject = JSONObject(jsonResponse)

            val sharedPrefsHelper = SharedPrefsHelper(context)
            // The server time is saved under logTag + "UpdateTime", the key the worker reads.
            val timePrefsKey = logTag + "UpdateTime"

            val serverTime = jsonObject.optString("server_time", "not_found")
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timePrefsKey, Saved time is: ${sharedPrefsHelper.getString(timePrefsKey)}")
            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "comments" field becomes an empty array and follows the empty
            // path below.
            val commentsArray = jsonObject.optJSONArray("comments") ?: JSONArray()

            Log.d(logTag, "'comments' array found with ${commentsArray.length()} items.")

            if (commentsArray.length() == 0) {
                Log.w(logTag, "Warning: 'comments' array is empty. Nothing to process.")
                // An empty list still advances the stored time, even to "not_found" when the field
                // is absent, and returns before the database is opened.
                sharedPrefsHelper.saveString(timePrefsKey, serverTime)
                return@withContext
            }


            val db = AppDatabase.getDatabase(context)
            val dao = db.commentDao()
            // Handed to processJsonArray; after it returns, its size is compared with the array
            // length and its contents become the confirmation payload.
            val syncedIds = mutableListOf<Int>()


            Log.d(logTag, "3. Starting to process 'comments' array items.")

            // ================= پردازش جدول  Comments =================
            processJsonArray(
                jsonArray = commentsArray,
                parseItem = { json ->
                    Log.d(logTag, "Parsing JSON object: $json")
                    val entity = json.toCommentsEntityForAdmin().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $entity")
                    entity
                },
                insertOrUpdate = { entity ->
                    Log.d(logTag, "Processing insert/update for comments ID: ${entity.id}, Name: ${entity.description}")
                    val old = dao.getByServerId(entity.serverId ?: -1)
                    Log.d(logTag, "Existing comments in DB for id=${entity.id}: ${old ?: "Not Found"}")
                    val newVersion = entity.version
                    val oldVersion = old?.version ?: -1
                    Log.d(logTag, "Comparing versions for comments id=${entity.id}. New version: $newVersion, Existing version: $oldVersion")
                    if (old == null || newVersion > oldVersion) {
                        // A row is written only when no local row has this server id or the
                        // incoming version is strictly higher: local version 3 with incoming 3 is
                        // skipped, incoming 4 is written. A null serverId is looked up as -1.
                        Log.i(logTag, "CONDITION MET: Inserting/Updating comments with id=${entity.id}, name=${entity.description}, version=$newVersion")
                        // Carrying over the local row's id points the write at the existing row; a
                        // comment not yet stored gets id 0.
                        dao.insertOrUpdateComments(entity.copy(id = old?.id ?: 0))
                    } else {
                        Log.w(logTag, "SKIPPED: comments with id=${entity.id}, name=${entity.description}. Local version ($oldVersion) is newer or equal to server version ($newVersion).")
                    }
                },
                syncedIds = syncedIds,
                tag = "usersArray"
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")
            // Saved only when every comment was stored. A missing "server_time" stores "not_found".
            if (syncedIds.size == commentsArray.length()) sharedPrefsHelper.saveString(timePrefsKey, serverTime)

            // A non-empty array that yielded no ids leaves the stored time unchanged and sends
            // nothing.
            if (syncedIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }

            // ================= ارسال تایید سینک =================
            val token = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
            // The result is only logged; a false result undoes neither the database writes nor the
            // saved time.
            val success = sendSyncConfirmation(syncedIds, token)
            Log.i(logTag, "Sync confirm result: $success")

        } catch (e: Exception) {
            // Failures from parsing, the DAO or the confirmation call all end here, after any
            // earlier writes have already been kept.
            Log.e(logTag, "FATAL ERROR in ProcesscommentsForTeacher: ${e.message}", e)
        }
    }
}
