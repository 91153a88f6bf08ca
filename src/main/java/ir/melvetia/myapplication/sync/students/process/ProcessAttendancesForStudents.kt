/*
 * Parses a server response of attendance records on the IO dispatcher, saves them to the local
 * attendance table and confirms them back to the server. It first stores server_time under
 * "<logTag>UpdateTime". It then passes the "attendances" array to processJsonArray with a parse
 * lambda, an insert-or-update lambda and the syncedIds list. That list is checked afterwards, and
 * sendSyncConfirmation is called only if it holds ids.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.student.toAttendanceRecordEntityForStudents
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

suspend fun processAttendancesForStudents(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {

            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val responseJson = JSONObject(jsonResponse)
            val sharedPrefsHelper = SharedPrefsHelper(context)
            val timeTag = "${logTag}UpdateTime"

            val serverTime = responseJson.optString("server_time", "not_found")
            // The time is saved before any record is processed, so it moves forward even when the
            // array is empty or a later step throws; a missing key stores the literal "not_found".
            sharedPrefsHelper.saveString(timeTag, serverTime)
            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timeTag, Saved time is: ${sharedPrefsHelper.getString(timeTag)}")


            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing "attendances" key becomes an empty array and takes the early return below,
            // so no confirmation is sent.
            val studentsArray = responseJson.optJSONArray("attendances") ?: JSONArray()
            Log.d(logTag, "'students' array found with ${studentsArray.length()} items.")
            if (studentsArray.length() == 0) {
                Log.w(logTag, "Warning: 'students' array is empty. Nothing to process.")
                return@withContext
            }

            val classDao = AppDatabase.getDatabase(context).attendanceRecordDao()
            val syncedIds = mutableListOf<Int>()
            Log.d(logTag, "3. Starting to process 'students' array items.")
            // Each parsed record is marked synced = 1 because it comes from the server.
            processJsonArray(
                studentsArray,
                parseItem = { jsonObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObject") // لاگ برای دیدن جیسون ورودی
                    val entity = jsonObject.toAttendanceRecordEntityForStudents().copy(synced = 1)
                    Log.d(logTag, "Parsed ClassEntity: $entity") // لاگ برای دیدن مدل خروجی
                    entity
                },
                insertOrUpdate = { student ->
                    Log.d(logTag, "Processing insert/update for class ID: ${student.id}, Name: ${student.classId}") // لاگ قبل از پردازش

                    // ۱. وضعیت فعلی در دیتابیس را چک کن
                    val existingUser = classDao.getByServerId(student.serverId ?: -1)
                    Log.d(logTag, "Existing class in DB for id=${student.id}: ${existingUser ?: "Not Found"}")

                    // 2. شرط آپدیت را با جزئیات، لاگ کن
                    val newVersion = student.version
                    val localVersion = existingUser?.version ?: -1
                    Log.d(logTag, "Comparing versions for class id=${student.id}. New version: $newVersion, Existing version: $localVersion")

                    if (existingUser == null || newVersion > localVersion) {
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${student.id}, name=${student.classId}, version=$newVersion")
                        // The record is written with the matching local row's id, or 0 when no row
                        // was found. For example, with server version 3 a local row at version 2
                        // is written, one at 3 is skipped, and no row (local version -1) is always
                        // written. A null serverId is looked up as -1.
                        classDao.insertAttendance(student.copy(id = existingUser?.id ?: 0))
                    } else {
                        Log.w(logTag, "SKIPPED: Class with id=${student.id}, classId=${student.classId}. Local version ($localVersion) is newer or equal to server version ($newVersion).")
                    }
                },
                syncedIds = syncedIds,
                tag = "usersArray"
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            if (syncedIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            } else {
                // A missing token becomes an empty string and the confirmation is still sent.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                val success = sendSyncConfirmation(syncedIds, token)
                // The confirmation result is only logged; a failed confirmation does not throw
                // here.
                Log.i(logTag, "Sync confirm result: $success")
            }

        } catch (e: Exception) {
            // Any failure, such as bad JSON or a database error, is logged and then rethrown to
            // the caller, and the server time may already be saved.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            throw e
        }
    }
}
