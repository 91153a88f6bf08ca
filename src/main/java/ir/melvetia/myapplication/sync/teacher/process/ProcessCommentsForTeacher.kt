/*
 * Handles a teacher sync response for comments. It saves the server time into shared preferences,
 * then upserts each comment into the local database when the server version is newer than the
 * stored one, and finally confirms the synced IDs back to the server. Items go through
 * processJsonArray, which receives a parse lambda, an insert/update lambda and the syncedComments
 * list as syncedIds. The confirmation is sent only if that list is non-empty afterwards. All work
 * runs on the IO dispatcher.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.CommentDao
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.ToCommentsEntityForteacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * logTag serves as the log tag and also forms part of the shared-preferences key, so different
 * callers keep separate saved times.
 */
suspend fun ProcessCommentsForTeacher(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val root = JSONObject(jsonResponse)


            // --- استخراج و ذخیره زمان سرور ---
            val sharedPrefs = SharedPrefsHelper(context)
            // With logTag "Comments" the key becomes "CommentsUpdateTime".
            val timeTag = logTag + "UpdateTime"
            // When server_time is absent, the literal "not_found" is still saved, overwriting any
            // earlier time under this key.
            val serverTime = root.optString("server_time", "not_found") // استفاده از optString
            sharedPrefs.saveString(timeTag, serverTime)
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(
                logTag,
                "SharedPrefs timeTag is: $timeTag, Saved time is: ${
                    sharedPrefs.getString(timeTag)
                }"
            )

            Log.d(logTag, "2. Extracting 'Comments' JSONArray.")
            // A missing or non-array "comments" field becomes an empty array, so it reaches the
            // early return below instead of throwing.
            val userArray = root.optJSONArray("comments") ?: JSONArray() // استفاده از optJSONArray
            Log.d(logTag, "'classes' array found with ${userArray.length()} items.")

            // Returning here skips both the database and the confirmation, but the server time
            // saved above stays written.
            if (userArray.length() == 0) {
                Log.w(logTag, "Warning: 'classes' array is empty. Nothing to process.")
                return@withContext // از تابع خارج شو
            }

            val commentDao = AppDatabase.getDatabase(context).commentDao()
            // Passed to processJsonArray as syncedIds; whether a confirmation is sent depends only
            // on this list being non-empty after that call.
            val syncedComments = mutableListOf<Int>()
            Log.d(logTag, "3. Starting to process 'comments' array items.")


            // Existing rows are looked up by serverId, and a null serverId is searched as -1. A
            // missing row counts as version -1, so server version 3 replaces local version 2 but
            // not local version 3.
            processJsonArray<CommentEntity>(
                jsonArray = userArray,
                parseItem = { json ->
                    Log.d(logTag, "Parsing JSON object: $json")
                    val entity = json.ToCommentsEntityForteacher().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $entity")
                    entity
                },
                insertOrUpdate = { entity ->
                    Log.d(
                        logTag,
                        "Processing insert/update for class ID: ${entity.id}, Name: ${entity.description}"
                    )
                    val existing = commentDao.getCommentByServerId(entity.serverId ?: -1).firstOrNull()
                    Log.d(
                        logTag,
                        "Existing class in DB for id=${entity.id}: ${existing ?: "Not Found"}"
                    )

                    val newVersion = entity.version
                    val oldVersion = existing?.version ?: -1
                    Log.d(
                        logTag,
                        "Comparing versions for class id=${entity.id}. New version: $newVersion, Existing version: $oldVersion"
                    )

                    if (existing == null || newVersion > oldVersion) {
                        Log.i(
                            logTag,
                            "CONDITION MET: Inserting/Updating class with id=${entity.id}, name=${entity.description}, version=$newVersion"
                        )
                        entity.isSynced = true
                        // Copying the existing row's local id makes the write target that row, and
                        // 0 is passed when no local row matched.
                        commentDao.insertOrUpdateComments(entity.copy(id = existing?.id ?: 0))
                    } else {
                        // Equal versions are skipped, so receiving the same data twice leaves
                        // stored rows unchanged.
                        Log.w(
                            logTag,
                            "SKIPPED: Class with id=${entity.id}, name=${entity.description}. Local version ($oldVersion) is newer or equal to server version ($newVersion)."
                        )
                    }
                },
                syncedIds = syncedComments,
                tag = "usersArray"
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedComments")


            if (syncedComments.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }

            // A missing token becomes an empty string and the confirmation is still attempted.
            val token = TokenManager.getToken(context) ?: ""

            Log.d(logTag, "Sending sync confirmation for ${syncedComments.size} items.")
            val result = sendSyncConfirmation(syncedComments, token)
            // The result is only logged; it does not change what happens next or undo any rows
            // written above.
            Log.i(logTag, "Sync confirm result: $result")


        } catch (e: Exception) {
            // Every exception is logged and rethrown to the caller; any rows written before it
            // stay in place.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            throw e
        }

    }
}
