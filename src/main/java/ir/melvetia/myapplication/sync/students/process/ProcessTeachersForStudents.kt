/*
 * Reads a teachers sync response: it saves the response's server time under a key built from the
 * log tag, writes each incoming teacher to the local database when it is new or has a higher
 * version, and then sends the collected ids back to the server as a sync confirmation. The steps
 * run in a fixed order: parse, save the time, extract the array, upsert, confirm. Control stops
 * early when there are no teachers. The mutable syncedIds list links the array-processing call to
 * the confirmation step.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toTeacherEntityForAdmin
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processTeachersForStudents(jsonResponse: String, context: Context, logTag: String) {
    // Everything below, including the database, preferences and network work, runs on the IO
    // dispatcher, so callers may invoke this from the main thread.
    withContext(Dispatchers.IO) {
        try {
            // Log the entire JSON response at the beginning
            Log.d(logTag, "Full JSON Response received: $jsonResponse")

            // Step 1: Start of the process
            Log.d(logTag, "1. Starting the process.")

            val json = JSONObject(jsonResponse)

            // Save server_time
            val prefsHelper = SharedPrefsHelper(context)
            // The preference key is the caller's tag plus a suffix; for example, a logTag of
            // "Teachers" stores under "TeachersUpdateTime", so different sync kinds keep separate
            // timestamps.
            val timeTag = logTag + "UpdateTime"
            // A response without server_time stores the literal "not_found", overwriting any
            // earlier value.
            val serverTime = json.optString("server_time", "not_found")
            // The time is saved before the teachers array is checked, so an empty response still
            // updates the stored time.
            prefsHelper.saveString(timeTag, serverTime)
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timeTag, Saved time is: ${prefsHelper.getString(timeTag)}")

            // Step 2: Get the 'teachers' array from JSON
            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "teachers" field becomes an empty array and takes the early
            // return below.
            val usersArray = json.optJSONArray("teachers") ?: JSONArray()
            Log.d(logTag, "'teachers' array found with ${usersArray.length()} items.")
            if (usersArray.length() == 0) {
                Log.w(logTag, "Warning: 'teachers' array is empty. Nothing to process.")
                // Returns without error and without sending any confirmation.
                return@withContext
            }

            val classDao = AppDatabase.getDatabase(context).teacherDao()
            val syncedIds = mutableListOf<Int>()

            // Step 3: Processing the 'teachers' array
            Log.d(logTag, "3. Starting to process 'teachers' array items.")
            // Each parsed teacher is marked isSynced before storage. Existing rows are matched by
            // username, not id. A missing row counts as version -1, so it is always inserted. With
            // local version 3, a server version of 3 is skipped and a version of 4 is written.
            processJsonArray(
                jsonArray = usersArray,
                parseItem = { jsonObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObject")
                    val teacher = jsonObject.toTeacherEntityForAdmin().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $teacher")
                    teacher
                },
                insertOrUpdate = { teacher ->
                    // Step 4: Inside the 'insertAction'
                    Log.d(logTag, "Processing insert/update for class ID: ${teacher.id}, Name: ${teacher.firstName}")

                    val existing = classDao.getTeacherByUsername(teacher.username)
                    Log.d(logTag, "Existing class in DB for id=${teacher.id}: ${existing ?: "Not Found"}")

                    val newVersion = teacher.version
                    val existingVersion = existing?.version ?: -1
                    Log.d(logTag, "Comparing versions for class id=${teacher.id}. New version: $newVersion, Existing version: $existingVersion")

                    if (existing == null || newVersion > existingVersion) {
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${teacher.id}, name=${teacher.firstName}, version=$newVersion")
                        classDao.insertOrUpdateTeacher(teacher)
                    } else {
                        Log.w(logTag, "SKIPPED: Class with id=${teacher.id}, classId=${teacher.firstName}. Local version ($existingVersion) is newer or equal to server version ($newVersion).")
                    }
                },
                syncedIds = syncedIds,
                tag = "usersArray"
            )

            // Whatever syncedIds holds after processJsonArray returns decides whether a
            // confirmation is sent.
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            // Step 5: Confirm synchronization with the server
            if (syncedIds.isNotEmpty()) {
                // A missing token becomes an empty string, and the confirmation is still attempted
                // with it.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                // The result is only logged, and a failed confirmation does not throw or roll back
                // the database writes.
                val confirmationSuccess = sendSyncConfirmation(syncedIds, token)
                Log.i(logTag, "Sync confirm result: $confirmationSuccess")
            } else {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            }

        } catch (e: Exception) {
            // Every failure ends here, including malformed JSON at parse time. It is logged and
            // then rethrown, so the caller can tell success from failure.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            throw e
        }
    }
}
