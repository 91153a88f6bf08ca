/*
 * Stores descriptive grade levels from a server JSON response in the local database, then confirms
 * them back to the server. The response is parsed once. Its server time is saved in shared
 * preferences under a key built from logTag. Each item of the "descriptive_grade_levels" array
 * goes through processJsonArray, which gets a parse step and a version-checked write step. A
 * confirmation call goes out only when the collected id list is non-empty afterwards. All work
 * runs on the IO dispatcher, and every exception is logged rather than thrown.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toDescriptiveGradeLevelEntity
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processDescriptiveLevels(
    jsonResponse: String,
    context: Context,
    logTag: String
) = withContext(Dispatchers.IO) {
    try {
        Log.d(logTag, "Full JSON Response received: $jsonResponse")
        Log.d(logTag, "1. Starting the process for Descriptive Levels.")

        // A malformed response throws here and lands in the catch below, so nothing is saved and
        // nothing is confirmed.
        val fullResponse = JSONObject(jsonResponse)
        val sharedPrefsHelper = SharedPrefsHelper(context)

        // ذخیره زمان سینک سرور
        val updateTimeKey = "${logTag}UpdateTime"
        fullResponse.optString("server_time")?.let { serverTime ->
            sharedPrefsHelper.saveString(updateTimeKey, serverTime)
            Log.d(logTag, "Server time received: $serverTime. Saved for tag: $updateTimeKey")
        }

        // استخراج آرایه مقاطع
        Log.d(logTag, "2. Extracting 'descriptive_grade_levels' JSONArray.")
        // A missing key or a non-array value is treated like an empty array and ends the run at
        // the check below.
        val levelsArray = fullResponse.optJSONArray("descriptive_grade_levels") ?: JSONArray()
        Log.d(logTag, "'levelsArray' found with ${levelsArray.length()} items.")

        if (levelsArray.length() == 0) {
            Log.w(logTag, "Warning: 'descriptive_grade_levels' array is empty. Nothing to process.")
            // This leaves only the withContext block. The server time is already saved and no
            // confirmation is sent.
            return@withContext
        }

        val descriptiveGradeLevelDao = AppDatabase.getDatabase(context).descriptiveGradeLevelDao()
        // The list is handed to processJsonArray, and confirmation is sent below only if it holds
        // ids once that call returns.
        val syncedLevelIds = mutableListOf<Int>()

        Log.d(logTag, "3. Starting to process 'descriptive_grade_levels' items.")

        processJsonArray(
            jsonArray = levelsArray,
            parseItem = { json ->
                Log.d(logTag, "Parsing JSON object: $json")
                val entity = json.toDescriptiveGradeLevelEntity()
                Log.d(logTag, "Parsed DescriptiveGradeLevelEntity: $entity")
                entity
            },
            insertOrUpdate = { entity ->
                val levelId = entity.id
                Log.d(logTag, "Processing insert/update for DescriptiveLevel ID: $levelId")

                val localEntity = descriptiveGradeLevelDao.getLevelById(levelId)
                Log.d(logTag, "Existing DescriptiveLevel in DB for id=$levelId: ${localEntity ?: "Not Found"}")

                val remoteVersion = entity.version
                val localVersion = localEntity?.version ?: -1
                Log.d(logTag, "Comparing versions for id=$levelId. New: $remoteVersion, Existing: $localVersion")

                if (localEntity == null || remoteVersion > localVersion) {
                    // A missing local row counts as version -1, so an unknown id is always
                    // written. Otherwise only a strictly newer version wins: remote 5 over local 4
                    // is written, while remote 4 over local 4 is skipped. Rows are matched by
                    // entity.id.
                    Log.i(logTag, "CONDITION MET: Inserting/Updating DescriptiveLevel with id=$levelId, version=$remoteVersion")
                    descriptiveGradeLevelDao.insertOrUpdate(entity)
                } else {
                    Log.w(logTag, "SKIPPED: DescriptiveLevel with id=$levelId. Local version ($localVersion) is not older.")
                }
            },
            syncedIds = syncedLevelIds,
            tag = logTag
        )

        Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedLevelIds")

        // ارسال تاییدیه سینک
        if (syncedLevelIds.isNotEmpty()) {
            val token = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${syncedLevelIds.size} items.")
            // The result is only logged. A failed confirmation does not undo the database writes
            // made above.
            val confirmResult = sendSyncConfirmation(syncedLevelIds, token)
            Log.i(logTag, "Sync confirm result: $confirmResult")
        } else {
            Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
        }

    } catch (e: Exception) {
        // Any failure, including bad JSON, ends the run here. The caller gets Unit either way, and
        // rows written before the failure stay written.
        Log.e(logTag, "FATAL ERROR in processDescriptiveLevels: ${e.message}", e)
    }
}
