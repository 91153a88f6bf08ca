/*
 * Receives a JSON sync payload of teacher-school records, keeps its server time in shared
 * preferences and merges each item into the local database when the item is new or has a higher
 * version. Items go through processJsonArray, which is given a parser, a version-checked writer
 * and a list that collects IDs. After the array is handled, that list decides whether the time is
 * stored and whether a confirmation goes to the server. All work runs on the IO dispatcher.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toTeacherSchoolEntityForAdmin
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses a sync response, stores its server time, writes newer teacher-school rows and confirms
 * the collected IDs. Any exception is logged and then rethrown to the caller.
 */
suspend fun processCTeacherSchoolForStudents(jsonResponse: String, context: Context, logTag: String) {
    // Dispatchers.IO keeps the database and network calls below off the caller's thread, and the
    // function suspends until the block finishes or throws.
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag ,"Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val jsonObject = JSONObject(jsonResponse)
            val prefsHelper = SharedPrefsHelper(context)
            // The key comes from logTag, so callers with different tags keep separate timestamps;
            // for example, tag "Students" uses "StudentsUpdateTime".
            val timeKey = logTag + "UpdateTime"
            val serverTime = jsonObject.optString("server_time", "not_found")
            // Saved only once every item has been stored, so a failure keeps the previous
            // time. A missing field stores "not_found".

            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timeKey, Saved time is: ${prefsHelper.getString(timeKey)}")

            Log.d(logTag, "2. Extracting 'classes' JSONArray.")

            // A missing "teacher_schools" key is treated as an empty array and takes the empty
            // path below.
            val TeacherSchoolArray = jsonObject.optJSONArray("teacher_schools") ?: JSONArray()

            Log.d(logTag, "'TeacherSchool' array found with ${TeacherSchoolArray.length()} items.")

            // With no items, the server time is still saved and the function returns without
            // opening the database or sending a confirmation.
            if (TeacherSchoolArray.length() == 0) {
                Log.w(logTag, "Warning: 'TeacherSchool' array is empty. Nothing to process.")
                prefsHelper.saveString(timeKey, serverTime)
                return@withContext
            }

            val db = AppDatabase.getDatabase(context)
            val classDao = db.teacherSchoolDao()
            val syncedClassIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'TeacherSchool' array items.")

            processJsonArray(
                jsonArray = TeacherSchoolArray,
                parseItem = { jsonItem ->
                    Log.d(logTag, "Parsing JSON object: $jsonItem")
                    val parsedClass = jsonItem.toTeacherSchoolEntityForAdmin().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $parsedClass")
                    parsedClass
                },

                insertOrUpdate = { classItem ->
                    Log.d(
                        logTag,
                        "Processing insert/update for class ID: ${classItem.id}, Name: ${classItem.id}"
                    )

                    val existingClass = classDao.getByServerId(classItem.serverId ?: -1)
                    Log.d(
                        logTag,
                        "Existing class in DB for id=${classItem.id}: ${
                            existingClass ?: "Not Found"
                        }"
                    )

                    val serverVersion = classItem.version
                    val localVersion = existingClass?.version ?: -1

                    Log.d(
                        logTag,
                        "Comparing versions for class id=${classItem.id}. New version: $serverVersion, Existing version: $localVersion"
                    )

                    if (existingClass == null || serverVersion > localVersion) {
                        // Rows are written only when absent locally or strictly newer. A missing
                        // row counts as version -1, so server version 3 against local 2 is
                        // written, and 3 against 3 is skipped.
                        Log.i(
                            logTag,
                            "CONDITION MET: Inserting/Updating class with id=${classItem.id}, name=${classItem.teacherId}, version=$serverVersion"
                        )
                        // The copy sets id to the existing row's local id, or 0 when there is
                        // none, so the local key is kept rather than taken from the parsed item.
                        classDao.insertTeacherSchool(classItem.copy(id = existingClass?.id ?: 0))
                    } else {
                        Log.w(
                            logTag,
                            "SKIPPED: Class with id=${classItem.id}, classId=${classItem.teacherId}. Local version ($localVersion) is newer or equal to server version ($serverVersion)."
                        )
                    }
                },

                syncedIds = syncedClassIds,
                tag = "usersArray"
            )

            // The time is stored only when the list passed to processJsonArray holds as many IDs
            // as the array has items.
            if (syncedClassIds.size == TeacherSchoolArray.length()) prefsHelper.saveString(timeKey, serverTime)
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedClassIds")

            // An empty list skips the server call entirely.
            if (syncedClassIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            } else {
                // Without a stored token, an empty string is sent.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedClassIds.size} items.")
                val confirmResult = sendSyncConfirmation(syncedClassIds, token)
                Log.i(logTag, "Sync confirm result: $confirmResult")
            }

        } catch (e: Exception) {
            // Rows written before the failure stay in place.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            // Rethrowing lets the caller see the failure, and the server time is not saved in this
            // case.
            throw e
        }
    }
}
