/*
 * Loads lessons from a server JSON response into the local database and confirms the written ones
 * back to the server. processLessons reads server_time first but stores it only at the end. Before
 * that, processJsonArray parses each item with toLessonEntity and writes it through the
 * version-checked lesson DAO, and the serverIds of written rows are collected for
 * sendSyncConfirmation. If an exception escapes any of these steps, the previously stored time
 * stays. Errors are logged and rethrown, whereas processFlashcards swallows them and saves the
 * time up front.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.LessonEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processLessons(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Lessons received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Lessons.")

            val jsonObject = JSONObject(jsonResponse)
            val prefs = SharedPrefsHelper(context)
            // The key is built from logTag in the same way as the flashcard key, so if both
            // functions get the same tag they write the same preference.
            val serverTimeKey = "${logTag}UpdateTime"

            // An absent server_time yields an empty string and leaves the stored value unchanged.
            // The time is saved only after the lessons have been processed.
            val serverTime = jsonObject.optString("server_time")

            // --- Lesson Processing ---
            Log.d(logTag, "2. Extracting 'lessons' JSONArray.")
            // A missing "lessons" key, or one that does not hold an array, is treated as an empty
            // array rather than an error.
            val lessonsJsonArray = jsonObject.optJSONArray("lessons") ?: JSONArray()
            Log.d(logTag, "'lessons' array found with ${lessonsJsonArray.length()} items.")

            if (lessonsJsonArray.length() == 0) {
                Log.w(logTag, "Warning: 'lessons' array is empty. Nothing to process.")
                // With no items to process, the time can be saved at once, because no later step
                // is left that could fail first.
                if (serverTime.isNotEmpty()) prefs.saveString(serverTimeKey, serverTime)
                return@withContext
            }

            val lessonDao = AppDatabase.getDatabase(context).LessonDao()
            // This collects only serverIds whose DAO write returned true, and the same list is
            // also given to processJsonArray as syncedIds.
            val lessonsToSync = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'lessons' array items.")

            processJsonArray(
                jsonArray = lessonsJsonArray,
                parseItem = { json ->
                    Log.d(logTag, "Parsing JSON object: $json")
                    val entity = json.toLessonEntity()
                    Log.d(logTag, "Parsed LessonEntity: $entity")
                    entity
                },
                insertOrUpdate = { lesson ->
                    val serverId = lesson.serverId
                    if (serverId == null) {
                        Log.w(logTag, "SKIPPED: Lesson with missing serverId. Data: $lesson")
                        // This ends the handling of this item only; the lesson is neither written
                        // nor queued for confirmation.
                        return@processJsonArray
                    }

                    val isInserted = lessonDao.insertOrUpdateWithVersionCheck(lesson)
                    if (isInserted) {
                        // Only lessons the DAO reports as written are confirmed; declined ones
                        // stay unconfirmed.
                        lessonsToSync.add(serverId)
                        Log.i(logTag, "CONDITION MET: Inserting/Updating Lesson with serverId=$serverId, version=${lesson.version}")
                    } else {
                        Log.w(logTag, "SKIPPED: Lesson with serverId=$serverId. Local version is not older.")
                    }
                },
                syncedIds = lessonsToSync,
                tag = logTag
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $lessonsToSync")

            // When nothing was written, no confirmation request is sent.
            if (lessonsToSync.isNotEmpty()) {
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${lessonsToSync.size} items.")
                sendSyncConfirmation(lessonsToSync, token)
            }

            // Saving last means a failure in parsing, writing or confirming leaves the previous
            // time in place.
            if (serverTime.isNotEmpty()) {
                prefs.saveString(serverTimeKey, serverTime)
                Log.d(logTag, "Server time received: $serverTime. Saved for tag: $serverTimeKey")
            }

        } catch (e: Exception) {
            // Any failure, including malformed JSON, is logged and passed on to the caller.
            // Written rows remain.
            Log.e(logTag, "FATAL ERROR in processLessons: ${e.message}", e)
            throw e
        }
    }
}

/**
 * Extension function to convert a JSONObject to a LessonEntity.
 */
fun JSONObject.toLessonEntity(): LessonEntity {
    // The keys id, chapter_id, name, created_at, updated_at and version are required, because
    // getInt and getString throw JSONException when a key is missing, so one incomplete item fails
    // parsing. deleted is true only for 1, and a missing key defaults to 0, which gives false.
    // Every entity built here is marked synced.
    return LessonEntity(
        // id is left at its default value
        serverId = this.getInt("id"),
        chapterId = this.getInt("chapter_id"),
        name = this.getString("name"),
        createdAt = this.getString("created_at"),
        updatedAt = this.getString("updated_at"),
        version = this.getInt("version"),
        deleted = this.optInt("deleted", 0) == 1,
        synced = true
    )
}
