/*
 * Stores the server time from a JSON response of a teacher's classes, then writes each class to
 * the local database when it is new or carries a higher version. Everything runs inside one block
 * on the IO dispatcher. The time is saved first. The "classes" array then goes to processJsonArray
 * with a parser and a version-checking upsert callback. The ids collected in syncedIds are
 * confirmed to the server last. Any exception is logged and rethrown to the caller.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.ToClassesEntityForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessClassessForTeacher(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val responseObject = JSONObject(jsonResponse)
            val sharedPrefs = SharedPrefsHelper(context)
            // The preference key is built from logTag, so "TeacherClasses" gives
            // "TeacherClassesUpdateTime". The time is saved before the classes are read, so it is
            // stored even when the array turns out empty.
            val timeTag = "${logTag}UpdateTime"
            // A response without server_time stores the literal "not_found" under the key.
            val serverTime = responseObject.optString("server_time", "not_found")
            
            sharedPrefs.saveString(timeTag, serverTime)
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timeTag, Saved time is: ${sharedPrefs.getString(timeTag)}")

            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "classes" field becomes an empty array and reaches the early
            // return below.
            val classrooms = responseObject.optJSONArray("classes") ?: JSONArray()
            Log.d(logTag, "'classes' array found with ${classrooms.length()} items.")

            if (classrooms.length() == 0) {
                Log.w(logTag, "Warning: 'classes' array is empty. Nothing to process.")
                // Returning here skips both the database and the confirmation call.
                return@withContext
            }

            val db = AppDatabase.getDatabase(context)
            val classDao = db.classDao()
            // This list is filled through processJsonArray and decides below whether a
            // confirmation is sent.
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'classes' array items.")
            processJsonArray(
                jsonArray = classrooms,
                parseItem = { classroom ->
                    Log.d(logTag, "Parsing JSON object: $classroom")
                    val entity = classroom.ToClassesEntityForTeacher().copy(
                        isSynced = true
                    )
                    Log.d(logTag, "Parsed ClassEntity: $entity")
                    entity
                },
                tag = "usersArray",
                insertOrUpdate = { classroom ->
                    Log.d(logTag, "Processing insert/update for class ID: ${classroom.id}, Name: ${classroom.name}")
                    
                    val localClass = classDao.getClassById(classroom.id)
                    Log.d(logTag, "Existing class in DB for id=${classroom.id}: ${localClass ?: "Not Found"}")

                    val newVersion = classroom.version ?: -1
                    val existingVersion = localClass?.version ?: -1
                    Log.d(logTag, "Comparing versions for class id=${classroom.id}. New version: $newVersion, Existing version: $existingVersion")

                    if (localClass == null || newVersion > existingVersion) {
                        // Missing versions count as -1 on both sides. A class not yet stored is
                        // always written. Server version 3 over local 2 updates the row, while 2
                        // against 2 is skipped.
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${classroom.id}, name=${classroom.name}, version=$newVersion")
                        classDao.insertOrUpdateClass(classroom)
                    } else {
                        Log.w(logTag, "SKIPPED: Class with id=${classroom.id}, name=${classroom.name}. Local version ($existingVersion) is newer or equal to server version ($newVersion).")
                    }
                },
                syncedIds = syncedIds
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            // Without collected ids no network request is made.
            if (syncedIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }
            val token = TokenManager.getToken(context) ?: ""

            Log.d(logTag,"Sending sync confirmation for ${syncedIds.size} items.")
            val syncConfirmResult = sendSyncConfirmation(syncedIds, token)
            Log.i(logTag, "Sync confirm result: $syncConfirmResult")

        } catch (e: Exception) {
            // Every failure is logged here and then passed on to the caller.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            // Rethrowing means a failure after saving the time leaves the new server time stored
            // even though the classes were not fully processed.
            throw e
        }
    }
}
