/*
 * Turns a weekly-schedule JSON response from the server into local database rows, then confirms
 * them back to the server, all on the IO dispatcher. It saves server_time first. Each
 * weeklySchedule element becomes an entity flagged as synced, the batch goes to the DAO's
 * upsertIfNewer, and the server ids are sent through sendSyncConfirmation. Any exception is logged
 * and swallowed, so callers never see a failure, and steps already done stay done.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the weekly schedule response, stores it through the DAO's upsertIfNewer
 * and confirms the synced items with the server.
 */
suspend fun ProcessWeeklyScheduleForTeacher(
    jsonResponse: String,
    context: Context,
    logTag: String
): Unit = withContext(Dispatchers.IO) {
    try {
        Log.d(logTag, "Full JSON Response received for WeeklySchedule.")
        Log.d(logTag, "1. Starting the process.")

        val jsonObject = JSONObject(jsonResponse)

        // Save the server time
        val prefs = SharedPrefsHelper(context)
        // The key depends on the caller's log tag, so each tag keeps its own timestamp. A response
        // without server_time still overwrites the stored value with the literal fallback.
        val timeKey = "${logTag}UpdateTime"
        val serverTime = jsonObject.optString("server_time", "not_found")
        prefs.saveString(timeKey, serverTime)
        Log.d(logTag, "Server time received: $serverTime, and saved to SharedPreferences with tag: $timeKey")

        Log.d(logTag, "2. Extracting 'weeklySchedule' JSONArray.")
        val scheduleArray = jsonObject.optJSONArray("weeklySchedule") ?: JSONArray()
        Log.d(logTag, "'weeklySchedule' array found with ${scheduleArray.length()} items.")

        // An empty or missing array ends the run here, with no database write and no confirmation,
        // though the server time above is already saved.
        if (scheduleArray.length() == 0) {
            Log.w(logTag, "Warning: 'weeklySchedule' array is empty. Nothing to process.")
            return@withContext
        }

        Log.d(logTag, "3. Mapping all JSON objects to WeeklyScheduleEntity list.")
        val scheduleEntities = (0 until scheduleArray.length()).map { i ->
            val scheduleJson = scheduleArray.getJSONObject(i)
            // Every row is stored as already synced because it came from the server. A non-object
            // element makes getJSONObject throw, which abandons the whole batch before any write.
            scheduleJson.toWeeklyScheduleEntity().copy(isSynced = 1)
        }
        Log.d(logTag, "Successfully mapped ${scheduleEntities.size} entities.")

        // The DAO checks each entity's version itself and stores only newer ones.
        Log.d(logTag, "4. Calling the transactional 'upsertIfNewer' DAO method.")
        val weeklyScheduleDao = AppDatabase.getDatabase(context).weeklyScheduleDao()
        weeklyScheduleDao.upsertIfNewer(scheduleEntities)

        Log.i(logTag, "Database processing complete. 'upsertIfNewer' handled all version checks and updates internally.")

        // Confirm synchronization
        Log.d(logTag, "5. Preparing sync confirmation.")
        // Ids come from every mapped entity, not only the ones upsertIfNewer actually wrote. For
        // example, three items where one has a null serverId confirm two ids.
        val syncedIds = scheduleEntities.mapNotNull { it.serverId }
        Log.d(logTag, "Finished processing. IDs to confirm with server: $syncedIds")

        if (syncedIds.isNotEmpty()) {
            val token = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
            val syncResult = sendSyncConfirmation(syncedIds, token)
            Log.i(logTag, "Sync confirmation result: $syncResult")
        } else {
            Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
        }

    } catch (e: Exception) {
        Log.e(logTag, "FATAL ERROR in ProcessWeeklyScheduleForTeacher: ${e.message}", e)
    }
}
