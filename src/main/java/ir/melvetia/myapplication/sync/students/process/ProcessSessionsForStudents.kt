/*
 * Runs a student-side session sync on the IO dispatcher. The response JSON is parsed once, and its
 * server_time is saved to shared preferences under a key built from the log tag. Each element of
 * the "sessions" array becomes a SessionEntity marked as synced and is handed to processJsonArray,
 * together with one lambda that parses it and one that compares versions against the row already
 * stored through the session DAO. The id list passed to processJsonArray is the only state shared
 * with the confirmation step, which runs only after that pass returns and only when the list is
 * non-empty.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.toSessionEntityForStudent

/**
 * Parses a sessions sync response, stores the server time, writes newer sessions locally and
 * confirms the collected ids. Every exception is logged and then rethrown to the caller.
 */
suspend fun processSessionsForStudents(
    jsonResponse: String,
    context: Context,
    logTag: String
) {

    // Moves JSON parsing, preference writes and database calls off the caller's dispatcher; each
    // return@withContext ends the whole function, because nothing follows this block.
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val jsonObject = JSONObject(jsonResponse)

            val sharedPrefs = SharedPrefsHelper(context)
            // The key depends on logTag, so callers with different tags keep separate timestamps;
            // for example, the tag "Sessions" stores its time under "SessionsUpdateTime".
            val timeTag = logTag + "UpdateTime"
            // A missing server_time is still saved, as the literal "not_found", and overwrites any
            // earlier value.
            val serverTime = jsonObject.optString("server_time", "not_found")
            sharedPrefs.saveString(timeTag, serverTime)

            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timeTag, Saved time is: ${sharedPrefs.getString(timeTag)}")

            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "sessions" field is handled the same way as an empty array.
            val sessionsJsonArray = jsonObject.optJSONArray("sessions") ?: JSONArray()
            Log.d(logTag, "'sessions' array found with ${sessionsJsonArray.length()} items.")

            // Returning here skips both the database and the confirmation call, but the server
            // time has already been saved.
            if (sessionsJsonArray.length() == 0) {
                Log.w(logTag, "Warning: 'sessions' array is empty. Nothing to process.")
                return@withContext
            }

            val db = AppDatabase.getDatabase(context)
            val dao = db.sessionDao()
            // Filled inside processJsonArray and read afterwards to decide whether a confirmation
            // is sent.
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'sessions' array items.")
            processJsonArray(
                jsonArray = sessionsJsonArray,
                parseItem = { obj ->
                    Log.d(logTag, "Parsing JSON object: $obj")
                    val classEntity = obj.toSessionEntityForStudent().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $classEntity")
                    classEntity
                },
                insertOrUpdate = { item: SessionEntity ->
                    Log.d(logTag, "Processing insert/update for class ID: ${item.id}, Name: ${item.classId}")

                    val existingItem = dao.getSessionById(item.id)
                    Log.d(logTag, "Existing class in DB for id=${item.id}: ${existingItem?.toString() ?: "Not Found"}")

                    val versionServer = item.version
                    val versionLocal = existingItem?.version ?: -1

                    Log.d(logTag, "Comparing versions for class id=${item.id}. New version: $versionServer, Existing version: $versionLocal")

                    // Only write when the row is new or the server copy is strictly newer
                    if (existingItem == null || versionServer > versionLocal) {
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${item.id}, name=${item.classId}, version=${versionServer}")
                        dao.insertOrUpdateSessionsClass(item)
                    } else {
                        // Equal versions land here; for example, server 2 against local 2 leaves
                        // the stored row untouched.
                        Log.w(logTag, "SKIPPED: Class with id=${item.id}, classId=${item.classId}. Local version ($versionLocal) is newer or equal to server version ($versionServer).")
                    }
                },
                syncedIds = syncedIds,
                tag = "usersArray"
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            if (syncedIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }

            // A missing token becomes an empty string, so the confirmation is still attempted
            // rather than skipped.
            val token = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
            val isConfirmed = sendSyncConfirmation(syncedIds, token)
            // The result is only logged, so a negative confirmation raises nothing and changes
            // nothing stored.
            Log.i(logTag, "Sync confirm result: $isConfirmed")

        } catch (e: Exception) {
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: " + e.message, e)
            // If the exception comes from the confirmation call, the rows written earlier remain
            // in the database.
            throw e
        }
    }
}
