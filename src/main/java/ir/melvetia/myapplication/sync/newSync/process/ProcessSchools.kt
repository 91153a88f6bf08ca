/*
 * Writes the schools from a server response into the local database and confirms the ones that
 * changed. processSchools parses the JSON on the IO dispatcher, stores the server time and passes
 * the schools array to processJsonArray with two callbacks. One callback maps each object with
 * toSchoolEntity, and the other writes the result through the school DAO's version check. Only ids
 * whose write reported a change go into the list that is confirmed in one call at the end. Any
 * exception that reaches the outer catch is logged and ends the run without rethrowing.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processSchools(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Schools received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Schools.")

            val jsonObject = JSONObject(jsonResponse)
            val prefsHelper = SharedPrefsHelper(context)
            // The key includes the log tag, so each caller keeps its own last update time.
            val prefsKey = "${logTag}UpdateTime"
            val serverTime = jsonObject.optString("server_time")
            if (serverTime.isNotEmpty()) {
                prefsHelper.saveString(prefsKey, serverTime)
                Log.d(logTag, "Server time received: $serverTime. Saved for tag: $prefsKey")
            } else {
                Log.w(logTag, "Warning: 'server_time' key not found in JSON response.")
            }

            Log.d(logTag, "2. Extracting 'schools' JSONArray.")
            val schoolsArray = jsonObject.optJSONArray("schools") ?: JSONArray()
            Log.d(logTag, "'schools' array found with ${schoolsArray.length()} items.")

            if (schoolsArray.length() == 0) {
                Log.w(logTag, "Warning: 'schools' array is empty. Nothing to process.")
                // Nothing is confirmed when the array is missing or empty.
                return@withContext
            }

            val db = AppDatabase.getDatabase(context)
            val schoolDao = db.schoolDao()
            val syncedSchoolIdsForConfirmation = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'schools' array items.")

            processJsonArray(
                jsonArray = schoolsArray,
                parseItem = { jsonObj: JSONObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObj")
                    jsonObj.toSchoolEntity().also {
                        Log.d(logTag, "Parsed SchoolEntity: $it")
                    }
                },
                insertOrUpdate = { entity ->
                    val entityServerId = entity.serverId

                    if (entityServerId == null) {
                        Log.w(logTag, "SKIPPED: School with missing serverId. Data: $entity")
                        // This returns from the callback only, so the entity is neither written
                        // nor confirmed. toSchoolEntity gives a null serverId when id does not
                        // parse as an Int.
                        return@processJsonArray
                    }

                    Log.d(logTag, "Processing insert/update for School server ID: $entityServerId")

                    val wasUpdatedOrInserted = schoolDao.insertOrUpdateWithVersionCheck(entity)

                    if (wasUpdatedOrInserted) {
                        // The DAO reports whether it inserted or updated. An entity whose local
                        // version is not older returns false and is left out of the confirmation,
                        // unlike the message sync, which confirms every item that parsed.
                        syncedSchoolIdsForConfirmation.add(entityServerId)
                        Log.i(
                            logTag,
                            "CONDITION MET: Inserting/Updating School with serverId=$entityServerId, version=${entity.version}",
                        )
                    } else {
                        Log.w(
                            logTag,
                            "SKIPPED: School with serverId=$entityServerId. Local version is not older.",
                        )
                    }
                },
                syncedIds = syncedSchoolIdsForConfirmation,
                tag = logTag,
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedSchoolIdsForConfirmation")

            if (syncedSchoolIdsForConfirmation.isNotEmpty()) {
                // A missing token is sent as an empty string, and the result is only logged.
                val authToken = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedSchoolIdsForConfirmation.size} items.")
                val confirmSuccess = sendSyncConfirmation(syncedSchoolIdsForConfirmation, authToken)
                Log.i(logTag, "Sync confirm result for schools: $confirmSuccess")
            } else {
                Log.d(logTag, "No new schools were synced. Skipping sync confirmation.")
            }
        } catch (e: Exception) {
            Log.e(logTag, "FATAL ERROR in processSchools: ${e.message}", e)
        }
    }
}

/**
 * Numeric fields are read as strings and parsed with toIntOrNull, so an id of 42 or "42" gives 42,
 * while "42.5" gives null. getString still throws when id, name, school_code, version, created_at
 * or updated_at is absent. A version that is not numeric falls back to 1. Optional fields are null
 * when they are missing or JSON null, and otherwise optInt gives 0 for a value that is not
 * numeric. Every row is marked as synced.
 */
fun JSONObject.toSchoolEntity(): SchoolEntity =
    SchoolEntity(
        serverId = getString("id").toIntOrNull(),
        name = getString("name"),
        schoolCode = getString("school_code").toIntOrNull(),
        region = if (isNull("region")) null else optString("region"),
        address = if (isNull("address")) null else optString("address"),
        phone = if (isNull("phone")) null else optString("phone"),
        capacity = if (isNull("capacity")) null else optInt("capacity"),
        updatedAt = getString("updated_at"),
        createdAt = getString("created_at"),
        isSynced = true,
        level = if (isNull("level")) null else optInt("level"),
        version = getString("version").toIntOrNull() ?: 1,
    )
