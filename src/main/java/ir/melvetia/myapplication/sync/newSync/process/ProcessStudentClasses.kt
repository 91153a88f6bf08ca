/*
 * Parses a server JSON response of student-class links, stores them locally and then confirms the
 * synced ids back to the server. processStudentClasses runs on the IO dispatcher. It saves the
 * server time, then passes the student_classes array to processJsonArray with two lambdas: a
 * parser built on toStudentClassEntity and a handler that writes an item through the DAO only when
 * no local row exists or the remote version is higher. The ids list is also handed to
 * processJsonArray, and if it ends up non-empty it is sent with the stored token through
 * sendSyncConfirmation.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processStudentClasses(
    jsonResponse: String,
    context: Context,
    logTag: String
): Unit = withContext(Dispatchers.IO) {
    try {
        Log.d(logTag, "Full JSON Response for StudentClasses received: $jsonResponse")
        Log.d(logTag, "1. Starting the process for Student Classes.")

        val json = JSONObject(jsonResponse)
        val sharedPrefs = SharedPrefsHelper(context)
        // The key is derived from the caller's tag, so logTag "StudentClasses" gives
        // "StudentClassesUpdateTime", and each sync type keeps its own timestamp.
        val serverTimeTag = "${logTag}UpdateTime"

        // The server time is saved before the array is checked, so it is kept even when the array
        // is empty or a later step throws.
        val serverTime = json.optString("server_time")
        if (serverTime.isNotEmpty()) {
            sharedPrefs.saveString(serverTimeTag, serverTime)
            Log.d(logTag, "Server time received: $serverTime. Saved for tag: $serverTimeTag")
        }

        Log.d(logTag, "2. Extracting 'student_classes' JSONArray.")
        // A missing or non-array key is treated like an empty array, which ends the run early
        // without touching the database.
        val classesArray = json.optJSONArray("student_classes") ?: JSONArray()
        Log.d(logTag, "'studentClassesArray' found with ${classesArray.length()} items.")

        if (classesArray.length() == 0) {
            Log.w(logTag, "Warning: 'student_classes' array is empty. Nothing to process.")
            return@withContext
        }

        val dao = AppDatabase.getDatabase(context).studentClassDao()
        val syncedIdsToConfirm = mutableListOf<Int>()

        Log.d(logTag, "3. Starting to process 'student_classes' items.")
        // Only ids that processJsonArray puts into syncedIdsToConfirm are confirmed afterwards,
        // because the list is read again once this call returns.
        processJsonArray(
            classesArray,
            { item: JSONObject ->
                Log.d(logTag, "Parsing JSON object: $item")
                item.toStudentClassEntity().also {
                    Log.d(logTag, "Parsed StudentClassEntity: $it")
                }
            },
            { remoteItem: StudentClass ->
                val serverId = remoteItem.serverId
                if (serverId == null) {
                    Log.w(logTag, "SKIPPED: StudentClass with missing serverId. Data: $remoteItem")
                    // This label returns from the handler lambda only, so this item is skipped
                    // while the rest of the array is still processed.
                    return@processJsonArray
                }

                Log.d(logTag, "Processing insert/update for StudentClass server ID: $serverId")
                val existingItem = dao.getStudentClassByServerIdSync(serverId)

                Log.d(logTag, "Existing StudentClass in DB for serverId=$serverId: ${existingItem ?: "Not Found"}")

                val remoteVersion = remoteItem.version
                // A local version of 3 with a remote version of 3 is skipped, while a remote
                // version of 4 is written.
                val localVersion = existingItem?.version ?: -1

                Log.d(logTag, "Comparing versions for serverId=$serverId. New: $remoteVersion, Existing: $localVersion")

                // Only write when the item is new locally or the server sent a newer version
                if (existingItem == null || remoteVersion > localVersion) {
                    Log.i(logTag, "CONDITION MET: Inserting/Updating StudentClass with serverId=$serverId, version=$remoteVersion")
                    dao.insertOrUpdateWithVersionCheck(remoteItem)
                } else {
                    Log.w(logTag, "SKIPPED: StudentClass with serverId=$serverId. Local version ($localVersion) is not older.")
                }
            },
            syncedIdsToConfirm,
            logTag
        )

        Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIdsToConfirm")

        if (syncedIdsToConfirm.isNotEmpty()) {
            val tokenManager = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${syncedIdsToConfirm.size} items.")
            val success = sendSyncConfirmation(syncedIdsToConfirm, tokenManager)
            Log.i(logTag, "Sync confirm result: $success")
        } else {
            Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
        }

    } catch (e: Exception) {
        // Any exception that reaches this point, such as one from malformed JSON, is logged and
        // not rethrown, so the caller returns normally.
        Log.e(logTag, "FATAL ERROR in processStudentClasses: ${e.message}", e)
    }
}

/**
 * Builds a StudentClass from one server item. getString and getInt throw JSONException when
 * student_id, class_id, id or version is missing, while missing timestamps fall back to the
 * current local time in yyyy-MM-dd HH:mm:ss. deleted is true only for the value 1, so a value of 2
 * or a missing key gives false. class_id fills both classId and serverClassId, and isSynced is
 * always set to true.
 */
fun JSONObject.toStudentClassEntity(): StudentClass {
    val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    return StudentClass(
        studentNationalCode = getString("student_id"),
        classId = getInt("class_id"),
        createdAt = optString("created_at", now),
        updatedAt = optString("updated_at", now),
        deleted = optInt("deleted", 0) == 1,
        isSynced = true,
        serverId = getInt("id"),
        serverClassId = getInt("class_id"),
        version = getInt("version")
    )
}
