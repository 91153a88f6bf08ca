/*
 * Parses a server JSON response listing students and applies it to the local database on the IO
 * dispatcher. It first stores the response's server time in shared preferences under a key derived
 * from the log tag. Each student is then parsed, marked as synced and written only when no row
 * with the same national code exists or the incoming version is higher. The ID list handed to
 * processJsonArray is afterwards sent back to the server as a sync confirmation, together with the
 * stored token. Any exception is logged and rethrown to the caller.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.student.toStudentEntityForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessStudentsForStudents(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    // The JSON parsing, database calls and network confirmation all run on the IO dispatcher, so
    // callers may invoke this from the main thread.
    withContext(Dispatchers.IO) {

        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val jsonObject = JSONObject(jsonResponse)

            val sharedPrefs = SharedPrefsHelper(context)
            val timeTag = logTag + "UpdateTime"
            // The previous value is read before being overwritten, so it still holds the last sync
            // time when logged below.
            val lastSync = sharedPrefs.getString(timeTag)
            val serverTime = jsonObject.optString("server_time", "not_found")
            // The server time is saved before any student is processed, so it is kept even when
            // the array is empty or a later step throws; an absent field stores "not_found".
            sharedPrefs.saveString(timeTag, serverTime)
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(
                logTag,
                "SharedPrefs timeTag is: $lastSync, Saved time is: ${sharedPrefs.getString(
                    lastSync
                )}"
            )


            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "students" field becomes an empty array and ends in the early
            // return below.
            val studentJson = jsonObject.optJSONArray("students") ?: JSONArray()
            Log.d(logTag, "'students' array found with ${studentJson.length()} items.")

            if (studentJson.length() == 0) {
                Log.w(logTag, "Warning: 'students' array is empty. Nothing to process.")
                return@withContext
            }

            val studentDao = AppDatabase.getDatabase(context).studentDao()
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'students' array items.")

            // Each entity is marked isSynced before it is stored, since it came from the server;
            // existing rows are matched by national code, not by id.
            processJsonArray(
                jsonArray = studentJson,
                parseItem = { json ->
                    Log.d(logTag, "Parsing JSON object: $json")
                    val studentEntity =
                        json.toStudentEntityForStudents().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $studentEntity")
                    studentEntity
                },
                insertOrUpdate = { studentEntity ->

                    Log.d(
                        logTag,
                        "Processing insert/update for class ID: ${studentEntity.id}, Name: ${studentEntity.fatherName}"
                    )
                    val existingStudentList =
                        studentDao.getStudentByNationalCode(studentEntity.nationalCode)

                    Log.d(
                        logTag,
                        "Existing class in DB for id=${studentEntity.id}: ${existingStudentList ?: "Not Found"}"
                    )

                    val newVersion = studentEntity.version
                    val existingVersion = existingStudentList?.version ?: -1

                    Log.d(
                        logTag,
                        "Comparing versions for class id=${studentEntity.id}. New version: $newVersion, Existing version: $existingVersion"
                    )

                    if (existingStudentList == null || newVersion > existingVersion) {
                        // A missing row counts as version -1, so any new row is written; with an
                        // incoming version of 3, a stored version of 2 is replaced, while a stored
                        // version of 3 or 4 is kept.
                        Log.i(
                            logTag,
                            "CONDITION MET: Inserting/Updating class with id=${studentEntity.id}, name=${studentEntity.fatherName}, version=${studentEntity.version}"
                        )
                        studentDao.insertOrUpdateStudents(studentEntity)
                    } else {
                        Log.w(
                            logTag,
                            "SKIPPED: Class with id=${studentEntity.id}, name=${studentEntity.fatherName}. Local version ($existingVersion) is newer or equal to server version ($newVersion)."
                        )
                    }
                },
                syncedIds = syncedIds,
                tag = "usersArray"
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            // When no IDs were collected, no confirmation request is made.
            if (syncedIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }

            // With no stored token, an empty string is sent rather than skipping the confirmation.
            val token = TokenManager.getToken(context) ?: ""

            Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
            val result = sendSyncConfirmation(syncedIds, token)
            Log.i(
                logTag,
                "Sync confirm result: $result"
            )

        } catch (e: Exception) {
            // Any exception, including malformed JSON, is logged and then rethrown to the
            // caller.
            Log.e(
                logTag,
                "FATAL ERROR in ProcessClassessForTeacher: ${e.message}",
                e
            )
            // Rethrowing lets the caller see that the sync failed even though the server time was
            // already saved.
            throw e
        }
    }
}
