package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs the whole synchronization process for Weekly Schedules on the IO dispatcher.
 */
suspend fun processWeeklySchedule(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            // Log the raw JSON response received from the server.
            Log.d(logTag, "Full JSON Response for Weekly Schedule received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Weekly Schedule.")
            val jsonObject = JSONObject(jsonResponse)

            // Save the server's timestamp from the sync operation under "<tag>UpdateTime".
            val sharedPrefsHelper = SharedPrefsHelper(context)
            // The log tag doubles as the preferences key prefix, so renaming the tag changes which
            // stored timestamp is read and written. For example, "WeeklySchedule" becomes
            // "WeeklyScheduleUpdateTime".
            val timeUpdateTag = "${logTag}UpdateTime"
            val serverTimestamp = jsonObject.optString("server_time")
            // optString returns "" for a missing key, so a response without server_time leaves the
            // previously saved timestamp untouched.
            if (serverTimestamp.isNotEmpty()) {
                sharedPrefsHelper.saveString(timeUpdateTag, serverTimestamp)
                Log.d(logTag, "Server time received: $serverTimestamp. Saved for tag: $timeUpdateTag")
            } else {
                Log.w(logTag, "Warning: 'server_time' key not found in JSON response.")
            }

            Log.d(logTag, "2. Extracting 'weekly_schedule' JSONArray.")
            val weeklyScheduleArrayJson = jsonObject.optJSONArray("weekly_schedule") ?: JSONArray()
            Log.d(logTag, "'weekly_schedule' array found with ${weeklyScheduleArrayJson.length()} items.")

            // If there's no data in the response, stop here.
            if (weeklyScheduleArrayJson.length() == 0) {
                Log.w(logTag, "Warning: 'weekly_schedule' array is empty. Nothing to process.")
                // The timestamp was already saved above, so it still advances when the server
                // sends no schedules.
                return@withContext
            }

            // Get an instance of the Data Access Object (DAO) to interact with the database.
            val dao = AppDatabase.getDatabase(context).weeklyScheduleDao()
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'weekly_schedule' array items.")
            // 'processJsonArray' parses each item with 'parseItem' and saves it with 'insertOrUpdate'.
            processJsonArray(
                jsonArray = weeklyScheduleArrayJson,
                parseItem = { itemJson ->
                    Log.d(logTag, "Parsing JSON object: $itemJson")
                    val entity = itemJson.toWeeklyScheduleEntity()
                    Log.d(logTag, "Parsed WeeklyScheduleEntity: $entity")
                    entity
                },
                insertOrUpdate = { entity ->
                    // The DAO only inserts/updates if the server 'version' is newer.
                    val wasUpdated = dao.insertOrUpdateWithVersionCheck(entity)
                    if (wasUpdated) {
                        // Only rows the DAO accepted are confirmed; rejected or stale rows are not
                        // reported back to the server.
                        entity.serverId?.let { syncedIds.add(it) }
                        Log.i(logTag, "CONDITION MET: Inserting/Updating schedule with serverId=${entity.serverId}, version=${entity.version}")
                    } else {
                        Log.w(logTag, "SKIPPED: Schedule with serverId=${entity.serverId}. Local version is not older or data is invalid.")
                    }
                },
                syncedIds = syncedIds,
                tag = logTag
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            // If items were actually updated/inserted, send a confirmation back to the server.
            if (syncedIds.isNotEmpty()) {
                // A missing token is sent as an empty string rather than skipping the
                // confirmation.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                val result = sendSyncConfirmation(syncedIds, token)
                Log.i(logTag, "Sync confirm result for weekly schedule: $result")
            } else {
                Log.d(logTag, "No new schedules were synced. Skipping sync confirmation.")
            }

        } catch (e: Exception) {
            // Errors are logged and swallowed here, so the caller never sees a failed sync.
            Log.e(logTag, "FATAL ERROR in processWeeklySchedule: ${e.message}", e)
        }
    }
}

/**
 * Converts a single JSONObject from the `weekly_schedule` array
 * into a WeeklyScheduleEntity object. It does not save anything to the database.
 */
fun JSONObject.toWeeklyScheduleEntity(): WeeklyScheduleEntity {
    // getInt and getString throw JSONException when a required key is missing or not convertible.
    return WeeklyScheduleEntity(
        serverId = this.getInt("schedule_id"),
        class_id = this.getInt("class_id"),
        day_of_week = this.getInt("day_of_week"),
        time_slot = this.getInt("time_slot"),
        subject_id = if (this.isNull("subject_id")) null else this.getInt("subject_id"),
        // Safely parse the teacher_id string to an integer.
        teacher_id = if (this.isNull("teacher_id")) null else this.getString("teacher_id").toIntOrNull(),
        room_number = if (this.isNull("room_number")) null else this.getString("room_number"),
        description = if (this.isNull("description")) null else this.getString("description"),
        createdAt = this.getString("created_at"),
        gradeName = this.getString("grade_name"),
        updatedAt = this.getString("updated_at"),
        deleted = this.optInt("deleted", 0) == 1, // 1 means deleted
        schoolCode = this.getInt("school_id"),
        version = this.getInt("version"), // Numeric version for conflict resolution
        isSynced = 1 // Mark as synced
    )
}
