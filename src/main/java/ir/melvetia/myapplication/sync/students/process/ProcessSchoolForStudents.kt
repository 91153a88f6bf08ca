/*
 * Parses a server sync response for schools, records its server time in shared preferences, and
 * writes each school from the "data" array to the local database if the incoming version is newer.
 * Parsing and storing each item are handed to processJsonArray as two lambdas, along with a shared
 * list of IDs. After the array is processed, that list decides whether a sync confirmation is sent
 * with the stored access token.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.student.toSchoolEntityForStudent
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processSchoolForStudents(
    jsonResponse: String,
    context: Context,
    logTag: String
) = withContext(Dispatchers.IO) {
    // Any exception is logged and then rethrown, so the caller sees a failed sync as an
    // exception.
    try {
        Log.d(logTag, "Full JSON Response received: $jsonResponse")

        Log.d(logTag, "1. Starting the process.")
        val jsonObject = JSONObject(jsonResponse)
        val sharedPrefsHelper = SharedPrefsHelper(context)
        // The preference key is built from the log tag, so a tag of "School" stores the time under
        // "SchoolUpdateTime". Each caller tag keeps its own timestamp.
        val stringFormTime = "${logTag}UpdateTime"
        // A missing server_time is saved as the literal "not_found". It is saved before the array
        // check, so even an empty response updates it.
        val timeServer = jsonObject.optString("server_time", "not_found")
        sharedPrefsHelper.saveString(stringFormTime, timeServer)
        Log.d(logTag, "Server time received: $timeServer")
        Log.d(
            logTag,
            "SharedPrefs timeTag is: $stringFormTime, Saved time is: ${sharedPrefsHelper.getString(stringFormTime)}"
        )
        Log.d(logTag, "2. Extracting 'School' JSONArray.")
        // A missing or non-array "data" field becomes an empty array, which returns early below
        // without opening the database.
        val usersArray = jsonObject.optJSONArray("data") ?: JSONArray()

        Log.d(logTag, "'School' array found with ${usersArray.length()} items.")

        if (usersArray.length() == 0) {
            Log.w(logTag, "Warning: 'School' array is empty. Nothing to process.")
            return@withContext
        }

        val database = AppDatabase.Companion.getDatabase(context)
        val classDao = database.schoolDao()
        val syncedIds = mutableListOf<Int>()

        Log.d(logTag, "3. Starting to process 'School' array items.")

        // The parse lambda marks every entity as synced. The insert lambda looks up the stored row
        // by schoolCode converted to Int, so a non-numeric code throws NumberFormatException and
        // ends the whole sync through the catch.
        processJsonArray(
            jsonArray = usersArray,
            tag = "usersArray",
            parseItem = { json ->
                Log.d(logTag, "Parsing JSON object: $json")
                json.toSchoolEntityForStudent().copy(isSynced = true).also {
                    Log.d(logTag, "Parsed ClassEntity: $it")
                }
            },
            insertOrUpdate = { classEntity ->
                Log.d(logTag, "Processing insert/update for School ID: ${classEntity.id}, Name: ${classEntity.schoolCode}")
                val existingClass =
                    classDao.getSchoolById(classEntity.schoolCode.toString().toInt())
                Log.d(
                    logTag,
                    "Existing class in DB for id=${classEntity.id}: ${existingClass ?: "Not Found"}"
                )


                val incomingVersion = classEntity.version
                val existingVersion = existingClass?.version ?: -1
                Log.d(
                    logTag,
                    "Comparing versions for class id=${classEntity.id}. New version: $incomingVersion, Existing version: $existingVersion"
                )

                if (existingClass == null || incomingVersion > existingVersion) {
                    // With no stored row, the existing version counts as -1, so any incoming
                    // version is written. Otherwise an incoming 4 over a stored 3 is written,
                    // while an incoming 3 over a stored 3 is skipped.
                    Log.i(
                        logTag,
                        "CONDITION MET: Inserting/Updating class with id=${classEntity.id}, name=${classEntity.schoolCode}, version=$incomingVersion"
                    )
                    classDao.insertSchool(classEntity)
                } else {
                    Log.w(
                        logTag,
                        "SKIPPED: Class with id=${classEntity.id}, classId=${classEntity.schoolCode}. Local version ($existingVersion) is newer or equal to server version ($incomingVersion)."
                    )
                }

            },
            syncedIds = syncedIds
        )

        // syncedIds is only passed to processJsonArray, so any IDs it holds come from that call.
        Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

        // --- Sync confirm after processing all ---
        if (syncedIds.isEmpty()) {
            Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            return@withContext
        }

        // Without a stored token, the confirmation is still sent, using an empty string as the
        // token.
        val accessToken = TokenManager.getToken(context) ?: ""
        Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
        val result = sendSyncConfirmation(syncedIds, accessToken)
        Log.i(logTag, "Sync confirm result: $result")

    } catch (e: Exception) {
        // Log the full exception
        Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
        throw e
    }
}
