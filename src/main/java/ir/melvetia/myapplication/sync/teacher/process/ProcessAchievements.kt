/*
 * Parses an achievements sync response, stores its server time in shared preferences, and writes
 * each achievement into the local database only if it is new or has a higher version. All work
 * runs on the IO dispatcher. Each item is parsed and written through processJsonArray's two
 * callbacks. The syncedIds list is also handed to that helper. After it returns, a sync
 * confirmation is sent only if that list is non-empty. Any exception is logged and swallowed, so
 * callers never see a failure.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toAchievementEntity
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessAchievements(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val root = JSONObject(jsonResponse)
            val sharedPrefs = SharedPrefsHelper(context)
            // The preference key is derived from the tag, e.g. logTag "Achievements" gives
            // "AchievementsUpdateTime", so each sync kind keeps its own time.
            val timeTag = logTag + "UpdateTime"

            // A missing server_time stores the literal "not_found". The time is saved before the
            // empty-array check, so it is recorded even when there is nothing to process.
            val serverTime = root.optString("server_time", "not_found")
            sharedPrefs.saveString(timeTag, serverTime)

            Log.d(logTag, "Server time received: $serverTime")
            Log.d(logTag, "SharedPrefs timeTag is: $timeTag, Saved time is: ${sharedPrefs.getString(timeTag)}")

            Log.d(logTag, "2. Extracting 'achievements' JSONArray.")
            // A missing or non-array "achievements" field becomes an empty array, which triggers
            // the early return below.
            val achievementsArray = root.optJSONArray("achievements") ?: JSONArray()
            Log.d(logTag, "'achievementsArray' found with ${achievementsArray.length()} items.")

            if (achievementsArray.length() == 0) {
                Log.w(logTag, "Warning: 'achievementsArray' is empty. Nothing to process.")
                return@withContext
            }

            // The DAO is only obtained once there are items to write.
            val achievementDao = AppDatabase.getDatabase(context).AchievementDao()
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'achievementsArray' items.")
            // The insert callback assumes every parsed entity has a non-null serverId, because it
            // is read with !!.
            processJsonArray(
                jsonArray = achievementsArray,
                parseItem = { jsonObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObject")
                    val achievementEntity = jsonObject.toAchievementEntity()
                    Log.d(logTag, "Parsed AchievementEntity: $achievementEntity")
                    achievementEntity
                },
                insertOrUpdate = { achievement ->
                    val serverId = achievement.serverId!!
                    Log.d(logTag, "Processing insert/update for Achievement ID: $serverId")

                    val existing = achievementDao.getByServerId(serverId)
                    Log.d(logTag, "Existing Achievement in DB for serverId=$serverId: ${existing ?: "Not Found"}")
                    Log.d(
                        logTag,
                        "Comparing versions for serverId=$serverId. New: ${achievement.version}, Existing: ${existing?.version ?: -1}"
                    )

                    // Only write when the item is new or the server sent a newer version
                    if (existing == null || achievement.version > existing.version) {
                        // Equal versions are skipped. For example, an existing version of 3 is
                        // replaced by 4 but not by another 3.
                        Log.i(logTag, "CONDITION MET: Inserting/Updating Achievement with serverId=$serverId, version=${achievement.version}")
                        achievementDao.insertOrUpdate(achievement)
                    } else {
                        Log.w(logTag, "SKIPPED: Achievement with serverId=$serverId. Local version (${existing.version}) is not older.")
                    }
                },
                syncedIds,
                logTag
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            if (syncedIds.isNotEmpty()) {
                // A missing token becomes an empty string, and the confirmation is still sent with
                // it.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                val isConfirmed = sendSyncConfirmation(syncedIds, token)
                // The confirmation result is only logged, and no retry depends on it.
                Log.i(logTag, "Sync confirm result: $isConfirmed")
            } else {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            }
        } catch (e: Exception) {
            // This also catches malformed JSON thrown at parse time.
            Log.e(logTag, "FATAL ERROR in ProcessAchievements: ${e.message}", e)
        }
    }
}
