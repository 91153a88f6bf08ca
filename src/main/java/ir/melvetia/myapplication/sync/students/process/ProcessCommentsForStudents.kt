/*
 * Turns a JSON sync response of student comments into local comment rows and then tells the server
 * which items were taken. The work runs in order: the server time is stored under a key built from
 * logTag, the "comments" array is read, and processJsonArray receives a parse lambda and an
 * insert-or-update lambda. The successfullySyncedIds list is the state shared between steps. It is
 * handed to processJsonArray and read only after the whole array is processed, so the confirmation
 * always follows the database writes.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.student.toCommentEntityForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Saves the response's server time, stores each comment whose version beats the local copy, then
 * confirms the synced ids to the server. Every exception is caught, logged and rethrown to the
 * caller.
 */
suspend fun processCommentsForStudents(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    // The JSON parsing, preference writes and DAO calls all run on the IO dispatcher, and the
    // caller suspends until the block returns or throws.
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")
            val jsonObject = JSONObject(jsonResponse)

            // 1. ذخیره زمان همگام‌سازی جدید
            val prefs = SharedPrefsHelper(context)
            // For example, a logTag of "StudentComments" gives the key
            // "StudentCommentsUpdateTime", so each caller tag keeps its own sync time.
            val key = "${logTag}UpdateTime"
            // If server_time is absent, no exception is thrown; the literal "not_found" is saved
            // as the update time instead.
            val serverTime = jsonObject.optString("server_time", "not_found")
            prefs.saveString(key, serverTime)
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $key, Saved time is: ${prefs.getString(key)}")

            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "comments" value becomes an empty array rather than an error.
            val classesArray = jsonObject.optJSONArray("comments") ?: JSONArray()
            Log.d(logTag, "'students' array found with ${classesArray.length()} items.")

            // This return comes after the server time is saved, so an empty response still updates
            // the stored time but touches no DAO and sends no confirmation.
            if (classesArray.length() == 0) {
                Log.w(logTag, "Warning: 'students' array is empty. Nothing to process.")
                return@withContext
            }

            val classDao = AppDatabase.Companion.getDatabase(context).commentDao()
            // Nothing in this function adds to this list directly; it can only be filled through
            // processJsonArray, which receives it below.
            val successfullySyncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'students' array items.")
            // A stored row counts as existing only when student, type, description, creation time,
            // teacher and class all match. Parsed comments are marked isSynced before they are
            // stored.
            processJsonArray(
                jsonArray = classesArray,
                parseItem = { commentJson ->
                    Log.d(logTag, "Parsing JSON object: $commentJson")
                    val classEntity = commentJson.toCommentEntityForStudents().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $classEntity")
                    classEntity
                },
                insertOrUpdate = { classEntity ->
                    Log.d(
                        logTag,
                        "Processing insert/update for class ID: ${classEntity.id}, Name: ${classEntity.classId}"
                    )

                    val existingClass = classDao.getCommentsByStudent1(
                        classEntity.studentId,
                        classEntity.type,
                        classEntity.description,
                        classEntity.createdAt,
                        classEntity.teacherId.toLong(),
                        classEntity.classId,
                    )
                    Log.d(
                        logTag,
                        "Existing class in DB for id=${classEntity.id}: ${existingClass ?: "Not Found"}"
                    )

                    val newVersion = classEntity.version
                    val existingVersion = existingClass?.version ?: -1

                    Log.d(
                        logTag,
                        "Comparing versions for class id=${classEntity.id}. New version: $newVersion, Existing version: $existingVersion"
                    )

                    if (existingClass == null || newVersion > existingVersion) {
                        // The version decides the write. A missing row gives existingVersion -1,
                        // so it is always inserted. An existing version 3 with an incoming version
                        // 4 is written, while an incoming 3 or lower is skipped.
                        Log.i(
                            logTag,
                            "CONDITION MET: Inserting/Updating class with id=${classEntity.id}, name=${classEntity.classId}, version=${classEntity.version}"
                        )
                        classDao.insertComments1(classEntity)
                    } else {
                        Log.w(
                            logTag,
                            "SKIPPED: Class with id=${classEntity.id}, classId=${classEntity.classId}. Local version ($existingVersion) is newer or equal to server version ($newVersion)."
                        )
                    }
                },
                syncedIds = successfullySyncedIds,
                tag = "usersArray"
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $successfullySyncedIds")

            // 3. ارسال تأیید
            if (successfullySyncedIds.isNotEmpty()) {
                // If no token is stored, the confirmation is still sent with an empty string.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${successfullySyncedIds.size} items.")
                // The result is only logged; a failed confirmation does not throw or retry.
                val success = sendSyncConfirmation(successfullySyncedIds, token)
                Log.i(logTag, "Sync confirm result: $success")
            } else {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            }

        } catch (e: Exception) {
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            // The exception is rethrown so the caller sees the failure; the saved server time and
            // any rows written before it are not rolled back here.
            throw e
        }
    }
}
