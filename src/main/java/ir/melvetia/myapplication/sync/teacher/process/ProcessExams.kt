/*
 * Stores exams from a server JSON response in the local database under a module-wide lock, then
 * confirms them back to the server. The flow mirrors the descriptive-level sync. The server time
 * is saved under a key built from logTag. The "exams" array goes through processJsonArray with a
 * parse step and a version-checked write step. A confirmation is sent for the collected ids. Rows
 * are looked up by serverId, and an existing row's local id is kept on update.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toExamEntity
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Matches exams by serverId rather than id. Errors are logged and not rethrown, so callers cannot
 * tell a failed run from an empty one. The teacher's two exam downloads run side by side: one at a
 * time, so the second finds the rows the first stored.
 */
private val examsLock = Mutex()

/**
 * The lock covers the whole IO block, including the confirmation call. A second caller therefore
 * waits until the first has finished writing and confirming.
 */
suspend fun processExams(jsonResponse: String, context: Context, logTag: String) = examsLock.withLock {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Exams received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Exams.")
            val fullResponse = JSONObject(jsonResponse)
            val sharedPrefsHelper = SharedPrefsHelper(context)
            val updateTimeKey = "${logTag}UpdateTime"

            // The time is saved before the array is checked, so it is stored even when there are
            // no exams or a later step fails. Tags that are equal share one key.
            fullResponse.optString("server_time")?.let { serverTime ->
                sharedPrefsHelper.saveString(updateTimeKey, serverTime)
                Log.d(logTag, "Server time received: $serverTime. Saved for tag: $updateTimeKey")
            }

            Log.d(logTag, "2. Extracting 'exams' JSONArray.")
            // A missing key is treated as an empty array and ends the run at the check below.
            val examsArray = fullResponse.optJSONArray("exams") ?: JSONArray()
            Log.d(logTag, "'examsArray' found with ${examsArray.length()} items.")

            if (examsArray.length() == 0) {
                Log.w(logTag, "Warning: 'exams' array is empty. Nothing to process.")
                // This exits only the inner block. The lock is released once withLock's block
                // returns.
                return@withContext
            }

            val examDao = AppDatabase.getDatabase(context).examDao()
            // These ids are collected by processJsonArray and later sent in the confirmation.
            val syncedExamIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'exams' items.")
            processJsonArray(
                jsonArray = examsArray,
                parseItem = { json ->
                    Log.d(logTag, "Parsing JSON object for Exam: $json")
                    val entity = json.toExamEntity()
                    Log.d(logTag, "Parsed ExamEntity: $entity")
                    entity
                },
                insertOrUpdate = { entity ->
                    val serverId = entity.serverId!!
                    Log.d(logTag, "Processing insert/update for Exam ID: $serverId")

                    val localEntity = examDao.getByServerId(serverId)
                    Log.d(logTag, "Existing Exam in DB for serverId=$serverId: ${localEntity ?: "Not Found"}")

                    val remoteVersion = entity.version
                    val localVersion = localEntity?.version ?: -1
                    Log.d(logTag, "Comparing versions for serverId=$serverId. New: $remoteVersion, Existing: $localVersion")

                    if (localEntity == null || remoteVersion > localVersion) {
                        // A missing local row counts as version -1, so a new serverId is always
                        // written. Otherwise only a strictly newer version wins: remote 3 over
                        // local 2 is written, while 2 over 2 is skipped.
                        Log.i(logTag, "CONDITION MET: Inserting/Updating Exam with serverId=$serverId, version=$remoteVersion")
                        // Copying in the local id makes the write target the stored row's key
                        // instead of the parsed one. A new exam keeps its parsed id.
                        examDao.insertOrUpdate(entity.copy(id = localEntity?.id ?: entity.id))
                    } else {
                        Log.w(logTag, "SKIPPED: Exam with serverId=$serverId. Local version ($localVersion) is not older.")
                    }
                },
                syncedIds = syncedExamIds,
                tag = logTag
            )

            // When no ids were collected, nothing is sent and nothing is logged.
            if (syncedExamIds.isNotEmpty()) {
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedExamIds.size} items.")
                val isConfirmed = sendSyncConfirmation(syncedExamIds, token)
                Log.i(logTag, "Sync confirm result: $isConfirmed")
            }

        } catch (e: Exception) {
            // Parsing and database failures are swallowed here. Rows already written are kept, and
            // the lock is still released when the block ends.
            Log.e(logTag, "FATAL ERROR in processExams: ${e.message}", e)
        }
    }
}
