/*
 * Parses a server JSON response, saves its server time in shared preferences, and stores each
 * attendance record locally when no copy exists or the server version is higher. The array is
 * walked by processJsonArray, which receives a parse lambda, an insert-or-update lambda and the
 * syncedIds list. When that list is non-empty, its IDs go back to the server with the stored token
 * as a sync confirmation.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toAttendanceForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores server attendance records for the teacher panel. Every exception is logged and then
 * rethrown to the caller.
 */
suspend fun ProcessAttendancesForTeacher(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    // Preference, database and network work all run inside this IO block, so callers on the main
    // thread can suspend here without blocking it.
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")
            val root = JSONObject(jsonResponse)
            val prefsHelper = SharedPrefsHelper(context)

            // Key to store the last update time for this specific sync operation on the device.
            val timeTag = logTag + "UpdateTime"
            
            // The new time from the server.
            val newTime = root.optString("server_time", "not_found")
            
            // Save the new time to SharedPreferences.
            prefsHelper.saveString(timeTag, newTime)
            Log.d(logTag, "Server time received: $newTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timeTag, Saved time is: ${prefsHelper.getString(timeTag)}")

            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing or non-array "Attendances" key becomes an empty array, so it takes the
            // early return below instead of throwing.
            val AttendancesArray = root.optJSONArray("Attendances") ?: JSONArray()
            Log.d(logTag, "'AttendancesArray' array found with ${AttendancesArray.length()} items.")

            // The server time is already saved at this point, so a response with no records still
            // advances the stored update time. A missing "server_time" stores "not_found".
            if (AttendancesArray.length() == 0) {
                Log.w(logTag, "Warning: 'AttendancesArray' array is empty. Nothing to process.")
                return@withContext
            }

            val db = AppDatabase.getDatabase(context)
            val dao = db.attendanceRecordDao()
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'AttendancesArray' array items.")
            // Each parsed record is marked synced = 1 before the version check, so a written row
            // is flagged as matching the server.
            processJsonArray(
                jsonArray = AttendancesArray,
                parseItem = { jsonObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObject")
                    val Attendances = jsonObject.toAttendanceForTeacher().copy(synced = 1)
                    Log.d(logTag, "Parsed ClassEntity: $Attendances")
                    Attendances
                },
                insertOrUpdate = { Attendances ->
                    Log.d(logTag, "Processing insert/update for AttendancesArray ID: ${Attendances.id}, Name: ${Attendances.description}")
                    // Get the existing record from the DB to compare versions.
                    val existingAttendances = dao.getByServerId(Attendances.serverId ?: -1)
                    Log.d(logTag, "Existing AttendancesArray in DB for id=${Attendances.id}: ${existingAttendances ?: "Not Found"}")

                    val serverVersion = Attendances.version
                    val localVersion = existingAttendances?.version ?: -1

                    Log.d(logTag, "Comparing versions for AttendancesArray id=${Attendances.id}. New version: $serverVersion, Existing version: $localVersion")

                    if (existingAttendances == null || serverVersion > localVersion) {
                        Log.i(logTag, "CONDITION MET: Inserting/Updating AttendancesArray with id=${Attendances.id}, name=${Attendances.description}, version=${serverVersion}")
                        // Reusing the local row's id makes insertOrUpdate overwrite that row, and
                        // 0 is used when no row exists. For example, a local version of 3 is
                        // replaced by server version 4, while server version 3 or 2 is skipped. A
                        // null serverId is looked up as -1.
                        dao.insertOrUpdate(Attendances.copy(id = existingAttendances?.id ?: 0))
                    } else {
                        Log.w(logTag, "SKIPPED: AttendancesArray with id=${Attendances.id}, name=${Attendances.description}. Local version ($localVersion) is newer or equal to server version ($serverVersion).")
                    }
                },
                syncedIds = syncedIds,
                tag = "usersArray"
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")
            // This function never adds to syncedIds itself, so only processJsonArray, which
            // receives the list, can fill it.
            if (syncedIds.isEmpty()) {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext
            }

            // With no stored token, the confirmation is sent with an empty string.
            val token = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
            val syncSuccess = sendSyncConfirmation(syncedIds, token)
            // The confirmation result is only logged, so a failed confirmation neither throws nor
            // undoes the database writes.
            Log.i(logTag, "Sync confirm result: $syncSuccess")

        } catch (e: Exception) {
            // Any exception ends up here, including JSON parse errors and coroutine cancellation,
            // and is rethrown after logging.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            throw e
        }
    }
}
