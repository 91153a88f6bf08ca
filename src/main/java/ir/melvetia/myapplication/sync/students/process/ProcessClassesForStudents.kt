/*
 * Parses a server JSON reply for class records, stores its server time in shared preferences, and
 * writes each class under the "data" array to the local database when it is new or has a higher
 * version. Work runs on the IO dispatcher. processJsonArray receives two lambdas (one parses each
 * object into a ClassEntity marked as synced, the other inserts or skips it) together with the
 * classesToSync list. If that list holds ids afterward, they are sent back with the stored auth
 * token as a sync confirmation.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toClassEntityForAdmin
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Suspends until the whole sequence is done; any failure reaches the caller as an exception.
 */
suspend fun processClassesForStudents(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            // Malformed JSON throws here, before anything has been stored.
            val root = JSONObject(jsonResponse)


            // --- Save server_time in SharedPreferences ---
            val helper = SharedPrefsHelper(context)
            // The preference key depends on the caller's tag; for example, logTag "Students" gives
            // the key "StudentsUpdateTime".
            val timeTag = "${logTag}UpdateTime"

            // Read new time from server (if not exists, use "not_found")
            val newServerTime = root.optString("server_time", "not_found")

            // Save new time in preferences
            helper.saveString(timeTag, newServerTime)

            Log.d(logTag, "Server time received: $newServerTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timeTag, Saved time is: ${helper.getString(timeTag)}")
            // --- End of server_time logic ---

            Log.d(logTag, "2. Extracting 'classes' JSONArray.")

            // A missing or non-array "data" field becomes an empty array, which then takes the
            // early return below.
            val usersArray = root.optJSONArray("data") ?: JSONArray()

            Log.d(logTag, "'classes' array found with ${usersArray.length()} items.")

            if (usersArray.length() == 0) {
                Log.w(logTag, "Warning: 'classes' array is empty. Nothing to process.")
                // The server time has already been saved by this point, so a reply with no items
                // still updates it, and no confirmation is sent.
                return@withContext
            }

            val classDao = AppDatabase.getDatabase(context).classDao()
            val classesToSync = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'classes' array items.")
            // A class is written when no local row has its id or when its version is higher; a
            // null version counts as -1. For example, server 3 against local 3 is skipped, and
            // null against null is also skipped.
            processJsonArray(
                jsonArray = usersArray,
                parseItem = { jsonObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObject")
                    val entity = jsonObject
                        .toClassEntityForAdmin()
                        .copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $entity")
                    entity
                },
                insertOrUpdate = { entity ->
                    Log.d(logTag, "Processing insert/update for class ID: ${entity.id}, Name: ${entity.id}")

                    val existingClass = classDao.getClassById(entity.id)
                    Log.d(logTag, "Existing class in DB for id=${entity.id}: ${existingClass ?: "Not Found"}")

                    val newVersion = entity.version ?: -1
                    val existingVersion = existingClass?.version ?: -1
                    Log.d(logTag, "Comparing versions for class id=${entity.id}. New version: $newVersion, Existing version: $existingVersion")

                    if (existingClass == null || newVersion > existingVersion) {
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${entity.id}, name=${entity.name}, version=$newVersion")
                        classDao.insertClass(entity)
                    } else {
                        Log.w(logTag, "SKIPPED: Class with id=${entity.id}, classId=${entity.name}. Local version ($existingVersion) is newer or equal to server version ($newVersion).")
                    }
                },
                syncedIds = classesToSync,
                tag = "usersArray"
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $classesToSync")

            // The list was filled only through processJsonArray; if it is still empty, the server
            // is not contacted.
            if (classesToSync.isNotEmpty()) {
                val authToken = TokenManager.getToken(context)
                // With no stored token, an empty string is sent as the token instead of skipping
                // the call.
                val token = authToken ?: ""

                Log.d(logTag, "Sending sync confirmation for ${classesToSync.size} items.")
                // The result is only logged; a failed confirmation does not throw and does not
                // change any stored rows.
                val success = sendSyncConfirmation(classesToSync, token)
                Log.i(logTag, "Sync confirm result: $success")

            } else {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            }

        } catch (e: Exception) {
            // Every exception ends here, is logged and then passed on to the caller.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            throw e
        }
    }
}
