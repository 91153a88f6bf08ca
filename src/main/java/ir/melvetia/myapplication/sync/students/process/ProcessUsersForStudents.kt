/*
 * Merges a server JSON list of user records into the local users table on the IO dispatcher, and
 * records the response's server time in shared preferences. Each item of the "data" array goes to
 * processJsonArray with two steps: a parser that maps the JSON to a user entity marked as synced,
 * and a writer that stores the entity only when the local copy is missing or older. The id list
 * given to processJsonArray is read afterwards. If it holds any ids, they are sent through
 * sendSyncConfirmation with the stored token. An empty array or an empty id list ends the call
 * early, with no confirmation.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toUsersForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processUsersForStudents(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")

            // 1. Initialize the process
            Log.d(logTag, "1. Starting the process.")
            val jsonObject = JSONObject(jsonResponse)
            val prefsHelper = SharedPrefsHelper(context)
            // The key is built from logTag, so a logTag of "Students" gives "StudentsUpdateTime"
            // and each caller keeps its own timestamp.
            val updateTimeTag = "${logTag}UpdateTime"

            // This is saved before the array is checked, so even an empty response overwrites the
            // timestamp. A response without the field stores the literal "not_found".
            val serverTime = jsonObject.optString("server_time", "not_found")
            prefsHelper.saveString(updateTimeTag, serverTime)
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $updateTimeTag, Saved time is: ${prefsHelper.getString(updateTimeTag)}")

            // 2. Extract the JSONArray
            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "data" becomes an empty array, which the early return below
            // handles.
            val usersArray = jsonObject.optJSONArray("data") ?: JSONArray()
            Log.d(logTag, "'users' array found with ${usersArray.length()} items.")

            if (usersArray.length() == 0) {
                Log.w(logTag, "Warning: 'users' array is empty. Nothing to process.")
                // This leaves only the withContext block, so the function returns normally without
                // opening the database or confirming anything.
                return@withContext
            }

            val db = AppDatabase.getDatabase(context)
            val usersDao = db.usersDao()
            // The list is handed to processJsonArray and read after it finishes. Nothing in this
            // function adds to it directly.
            val successfulIds = mutableListOf<Int>()

            // 3. Process the array items
            Log.d(logTag, "3. Starting to process 'users' array items.")
            processJsonArray(
                jsonArray = usersArray,
                tag = "usersArray",
                parseItem = { user ->
                    Log.d(logTag, "Parsing JSON object: $user")
                    // Users received from the server are marked as already synced
                    val parsedClass = user.toUsersForTeacher().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $parsedClass")
                    parsedClass
                },
                insertOrUpdate = { user ->
                    Log.d(logTag, "Processing insert/update for class ID: ${user.id}, Name: ${user.username}")
                    val localUser = usersDao.getUserByUsername(user.username)
                    Log.d(logTag, "Existing class in DB for id=${user.id}: ${localUser ?: "Not Found"}")

                    val serverVersion = user.version
                    val localVersion = localUser?.version ?: -1

                    Log.d(logTag, "Comparing versions for class id=${user.id}. New version: $serverVersion, Existing version: $localVersion")
                    // Check if the server's version is greater than the local version
                    if (localUser == null || serverVersion > localVersion) {
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${user.id}, name=${user.username}, version=$serverVersion")
                        // This branch runs when no row has this username or the server version is
                        // strictly higher. For example, server 3 over local 2 is written, while 3
                        // against 3 is skipped.
                        usersDao.insertOrUpdateUsers(user)
                    } else {
                        Log.w(logTag, "SKIPPED: Class with id=${user.id}, classId=${user.username}. Local version ($localVersion) is newer or equal to server version ($serverVersion).")
                    }
                },
                syncedIds = successfulIds
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $successfulIds")

            if (successfulIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }

            // A missing token does not stop the confirmation. An empty string is passed instead.
            val token = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${successfulIds.size} items.")
            // The result is only logged and does not change what this function does.
            val result = sendSyncConfirmation(successfulIds, token)
            Log.i(logTag, "Sync confirm result: $result")

        } catch (e: Exception) {
            // Every failure, including unparsable JSON, is logged here and then passed on to the
            // caller.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            // Rethrowing after the log means callers still see the failure after withContext ends.
            throw e
        }
    }
}
