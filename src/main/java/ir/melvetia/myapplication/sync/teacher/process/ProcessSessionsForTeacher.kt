/*
 * Parses a teacher's session sync response, saves the server timestamp to shared preferences, and
 * writes each session to the local database only when it is new or carries a higher version than
 * the stored row. Parsing and per-item storage are handed to processJsonArray as two lambdas, with
 * syncedSessionsId passed in as its syncedIds list. After it returns, that list decides whether a
 * sync confirmation is sent with the stored token. Early returns skip database and network work
 * when the array is empty or the list stays empty.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toSessionEntityForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs on the IO dispatcher. Any failure is logged and then rethrown, so the caller learns
 * whether the sync succeeded.
 */
suspend fun ProcessSessionsForTeacher1(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val json = JSONObject(jsonResponse)
            // The key is the caller's log tag plus "UpdateTime", so the tag "Sessions" gives
            // "SessionsUpdateTime" and each caller keeps its own timestamp.
            val timeTag=logTag + "UpdateTime"
            val prefs =SharedPrefsHelper(context)

            val time = timeTag

            // A missing "server_time" saves the literal "not_found", which overwrites any earlier
            // timestamp under this key.
            val serverTime = json.optString("server_time", "not_found")
            prefs.saveString(time,serverTime)

            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $time, Saved time is: ${prefs.getString(time)}")


            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing "sessions" key is treated as an empty array, so it takes the early return
            // below.
            val sessionsArray = json.optJSONArray("sessions") ?: JSONArray()
            Log.d(logTag, "'classes' array found with ${sessionsArray.length()} items.")

            if (sessionsArray.length() == 0) {
                Log.w(logTag, "Warning: 'classes' array is empty. Nothing to process.")
                return@withContext
            }

            val sessionDao = AppDatabase.getDatabase(context).sessionDao()
            // processJsonArray fills this list, and it is read only after that call returns.
            val syncedSessionsId = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'classes' array items.")
            processJsonArray(
                jsonArray = sessionsArray,
                parseItem = { obj ->
                    Log.d(logTag, "Parsing JSON object: $obj")
                    obj.toSessionEntityForTeacher().copy(isSynced = true).also { session ->
                        Log.d(logTag, "Parsed ClassEntity: $session")
                    }
                },
                insertOrUpdate = { sessions ->
                    Log.d(logTag, "Processing insert/update for class ID: ${sessions.id}, Name: ${sessions.description}")

                    val existing = sessionDao.getSessionByServerId(sessions.id)
                    Log.d(logTag, "Existing class in DB for id=${sessions.id}: ${existing ?: "Not Found"}")

                    val newVersion = sessions.version
                    val oldVersion = existing?.version ?: -1

                    Log.d(logTag, "Comparing versions for class id=${sessions.id}. New version: $newVersion, Existing version: $oldVersion")

                    if (existing == null || newVersion > oldVersion) {
                        // A session with no local row is always written. Otherwise the server
                        // version must be strictly greater, so server 3 over local 2 is written,
                        // while 2 over 2 is skipped.
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${sessions.id}, name=${sessions.description}, version=$newVersion")
                        // The copy reuses the found row's id when one exists, and otherwise keeps
                        // the parsed id.
                        sessionDao.insertOrUpdateSessionsClass(sessions.copy(id = existing?.id ?: sessions.id))
                    } else {
                        Log.w(logTag, "SKIPPED: Class with id=${sessions.id}, name=${sessions.description}. Local version ($oldVersion) is newer or equal to server version ($newVersion).")
                    }
                },
                syncedIds = syncedSessionsId,
                tag = "usersArray"
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedSessionsId")

            // An empty list means no confirmation request is made.
            if (syncedSessionsId.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }

            // A missing token becomes an empty string, and the confirmation is still sent with it.
            val token = TokenManager.getToken(context).orEmpty()
            Log.d(logTag, "Sending sync confirmation for ${syncedSessionsId.size} items.")
            // The result is only logged, so a failed confirmation leaves the rows already written
            // in place.
            val confirmed = sendSyncConfirmation(syncedSessionsId,token)
            Log.i(logTag, "Sync confirm result: $confirmed")

        } catch (e: Exception) {
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            throw e
        }
    }
}
