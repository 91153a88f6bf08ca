/*
 * Applies a server response of classes to the local database and then confirms the applied ones
 * back to the server. processClasses works on the IO dispatcher and saves server_time under a key
 * built from the log tag. It maps each array item to a ClassEntity with toClassEntity and writes
 * it only when no local row exists or the incoming version is higher. Server ids of written rows
 * collect in one list, which is sent in a single confirmation call. Exceptions are logged and not
 * rethrown, so callers see no failure.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processClasses(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {

            Log.d(logTag, "Full JSON Response for Classes received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Classes.")

            val jsonObject = JSONObject(jsonResponse)
            val prefs = SharedPrefsHelper(context)

            // --- Save server_time ---
            val timeKey = "${logTag}UpdateTime"
            // An empty or missing server_time leaves any previously saved value under this key
            // untouched.
            jsonObject.optString("server_time").takeIf { it.isNotEmpty() }?.let {
                prefs.saveString(timeKey, it)
                Log.d(logTag, "Server time received: $it. Saved for tag: $timeKey")
            } ?: Log.w(logTag, "Warning: 'server_time' key not found in JSON response.")

            // --- Read the classes array ---
            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing "classes" key is treated as an empty array, so the function returns below
            // without opening the database.
            val classesArray = jsonObject.optJSONArray("classes") ?: JSONArray()
            Log.d(logTag, "'classesArray' found with ${classesArray.length()} items.")

            if (classesArray.length() == 0) {
                Log.w(logTag, "Warning: 'classes' array is empty. Nothing to process.")
                return@withContext
            }

            val classDao = AppDatabase.getDatabase(context).classDao()

            // --- Process classes ---
            val syncedClassIds = mutableListOf<Int>()
            Log.d(logTag, "3. Starting to process 'classesArray' items.")

            // Insert or update each class only when the incoming version is newer
            processJsonArray(
                jsonArray = classesArray,
                parseItem = { it ->
                    Log.d(logTag, "Parsing JSON object: $it")
                    val parsed = it.toClassEntity()
                    Log.d(logTag, "Parsed ClassEntity: $parsed")
                    parsed
                },
                insertOrUpdate = { incomingClass ->
                    incomingClass.serverId?.let { incomingServerId ->
                        Log.d(logTag, "Processing insert/update for Class server ID: $incomingServerId")

                        // The local row is matched by server id, not by the local primary key.
                        val existingClass = classDao.getClassesByServerIdForAdmin(incomingServerId)
                        Log.d(logTag, "Existing Class in DB for serverId=$incomingServerId: ${existingClass ?: "Not Found"}")

                        // Compare versions
                        val incomingVersion = incomingClass.version ?: 1
                        // A missing local row gets -1, so any incoming version wins; a null
                        // incoming version counts as 1. Example: local 3 and incoming 3 is
                        // skipped, while incoming 4 is written.
                        val localVersion = existingClass?.version ?: -1

                        Log.d(logTag, "Comparing versions for serverId=$incomingServerId. New: $incomingVersion, Existing: $localVersion")

                        if (existingClass == null || incomingVersion > localVersion) {
                            Log.i(logTag, "CONDITION MET: Inserting/Updating Class with serverId=$incomingServerId, version=$incomingVersion")
                            classDao.insertOrUpdateWithVersionCheck(incomingClass)
                            // Only ids that were actually written are added, so skipped or id-less
                            // items are never confirmed.
                            syncedClassIds.add(incomingServerId)
                        } else {
                            Log.w(logTag, "SKIPPED: Class with serverId=$incomingServerId. Local version ($localVersion) is not older.")
                        }
                    } ?: Log.w(logTag, "SKIPPED: Class with missing serverId. Data: $incomingClass")
                },
                syncedIds = syncedClassIds,
                tag = logTag
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedClassIds")

            // --- Sync confirmation ---
            if (syncedClassIds.isNotEmpty()) {
                // Without a stored token, the confirmation is still sent with an empty string.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedClassIds.size} items.")
                // The result is only logged; a failed confirmation does not undo the rows already
                // written.
                val ok = sendSyncConfirmation(syncedClassIds, token)
                Log.i(logTag, "Sync confirm result for classes: $ok")
            } else {
                Log.d(logTag, "No new classes were synced. Skipping sync confirmation.")
            }

        } catch (e: Exception) {
            // Any exception caught here stops the whole run: rows written before it stay, and no
            // confirmation is sent.
            Log.e(logTag, "FATAL ERROR in processClasses: ${e.message}", e)
        }
    }
}

/**
 * Maps one server JSON object to a ClassEntity. getInt and getString throw JSONException when
 * required keys are absent, while capacity and teacher_id become null for JSON null. deleted is
 * true only when the value is 1, and updated_at becomes an empty string if absent. isSynced is
 * always true because the data comes from the server.
 */
fun JSONObject.toClassEntity(): ClassEntity =
    ClassEntity(
        serverId = getInt("id"),
        schoolId = getInt("school_id"),
        name = getString("name"),
        paie = getInt("paie"),
        capacity = if (isNull("capacity")) null else getInt("capacity"),
        teacherId = if (isNull("teacher_id")) null else getInt("teacher_id"),
        gradeId = getInt("grade_id"),
        gradeName = getString("grade_name"),
        deleted = optInt("deleted", 0) == 1,
        isSynced = true,
        updatedAt = optString("updated_at"),
        version = getInt("version")
    )
