/*
 * Syncs a student's class list from a server JSON reply into the local database, then confirms the
 * synced ids back to the server. The reply's server time is saved to shared preferences first.
 * Each item in the "data" array then goes through processJsonArray, which receives a parser and a
 * version-checked upsert as lambdas. The syncedClassIds list is passed in alongside them, and
 * whatever it holds afterwards is sent with the stored token.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.student.toStudentClassEntityForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * پردازش لیست کلاس‌های یک دانش‌آموز از JSON.
 * - داده‌ای که به‌تازگی از سرور دریافت شده، همگام‌سازی می‌شود.
 */
suspend fun processStudentClassesForStudents(
    jsonResponse: String,
    context: Context,
    logTag: String
) {

    // All database, preference and network work runs on the IO dispatcher, so callers may suspend
    // here from the main thread.
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")
            val jsonObject = JSONObject(jsonResponse)
            val sp = SharedPrefsHelper(context)
            val timeTag = logTag + "UpdateTime"
            // A missing "server_time" stores the literal "not_found". The key is derived from the
            // tag, so tag "StudentSync" writes "StudentSyncUpdateTime". The time is saved even
            // when the data array is empty.
            val serverTime = jsonObject.optString("server_time", "not_found")
            sp.saveString(timeTag, serverTime)
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(
                logTag,
                "SharedPrefs timeTag is: $timeTag, Saved time is: ${sp.getString(timeTag)}"
            )

            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "data" field becomes an empty array, so it ends at the
            // emptiness check below instead of throwing.
            val classesArray: JSONArray = jsonObject.optJSONArray("data") ?: JSONArray()
            Log.d(logTag, "'students' array found with ${classesArray.length()} items.")

            if (classesArray.length() == 0) {
                Log.w(logTag, "Warning: 'students' array is empty. Nothing to process.")
                return@withContext
            }

            val classDaoInstance = AppDatabase.getDatabase(context).studentClassDao()
            val syncedClassIds = mutableListOf<Int>()
            Log.d(logTag, "3. Starting to process 'students' array items.")
            // Parsed entities are marked isSynced before upsert, so rows written from the server
            // count as already matching it.
            processJsonArray(
                jsonArray = classesArray,
                parseItem = { json ->
                    Log.d(logTag, "Parsing JSON object: $json")
                    val entity = json.toStudentClassEntityForStudents().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $entity")
                    entity
                },
                insertOrUpdate = { entity ->
                    Log.d(logTag,"Processing insert/update for class ID: ${entity.id}, Name: ${entity.classId}")
                    val existing = classDaoInstance.getClassesForStudent1(entity.studentNationalCode,entity.classId)
                    Log.d(logTag, "Existing class in DB for id=${entity.id}: ${existing ?: "Not Found"}")
                    val newVer = entity.version
                    val oldVer = existing?.version ?: -1

                    Log.d(logTag, "Comparing versions for class id=${entity.id}. New version: $newVer, Existing version: $oldVer")
                    if (existing == null || newVer > oldVer) {
                        // An existing row is found by student national code plus classId, not by
                        // id. A missing row counts as version -1, so it is always inserted. With
                        // stored version 3, server version 4 overwrites it, but server version 3
                        // is skipped.
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${entity.id}, name=${entity.classId}, version=${newVer}")
                        classDaoInstance.insertOrUpdateStudentsClass(entity)
                    } else {
                        Log.w(logTag, "SKIPPED: Class with id=${entity.id}, classId=${entity.classId}. Local version ($oldVer) is newer or equal to server version ($newVer).")
                    }
                },
                syncedIds = syncedClassIds,
                tag = "usersArray"
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedClassIds")
            // If the list is still empty after processing, no confirmation request is made.
            if (syncedClassIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }

            val ctx = context
            val token = TokenManager.getToken(ctx)
            Log.d(logTag, "Sending sync confirmation for ${syncedClassIds.size} items.")

            // A missing token is passed as an empty string rather than stopping the confirmation
            // call.
            val res = sendSyncConfirmation(syncedClassIds, token ?: "")
            Log.i(logTag, "Sync confirm result: $res")

        } catch (e: Exception) {
            val msg = "FATAL ERROR in ProcessClassessForTeacher"
            // Every failure, including invalid JSON from the JSONObject constructor, is logged
            // and then rethrown, so the caller sees that it failed.
            Log.e(logTag, "$msg: ${e.message}", e)
            throw e
        }
    }
}
