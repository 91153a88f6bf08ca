/*
 * Parses a server sync response of user flashcard progress, stores the records in the local
 * database, and confirms accepted records back to the server. processUserFlashcardProgress saves
 * the response's server time, then passes the progress array to processJsonArray together with a
 * parser, toUserFlashcardProgressEntity, and an insert callback. The callback collects the server
 * ids that the DAO's version check accepted. Those ids are sent to sendSyncConfirmation with the
 * token from TokenManager.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.UserFlashcardProgressEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processUserFlashcardProgress(
    jsonResponse: String,
    context: Context,
    logTag: String
): Unit = withContext(Dispatchers.IO) {
    try {
        Log.d(logTag, "1. Starting the process for UserFlashcardProgress.")
        val rootResponse = JSONObject(jsonResponse)
        val sharedPrefsHelper = SharedPrefsHelper(context)
        // With a logTag of "Progress" the key becomes "ProgressUpdateTime". The time is saved
        // before the array is checked, so it is stored even when no records arrive.
        val timeKey = "${logTag}UpdateTime"
        val serverTime = rootResponse.optString("server_time")
        if (serverTime.isNotEmpty()) {
            sharedPrefsHelper.saveString(timeKey, serverTime)
        }
        val jsonArray = rootResponse.optJSONArray("user_flashcard_progress") ?: JSONArray()
        if (jsonArray.length() == 0) {
            Log.w(logTag, "JSONArray is empty.")
            // Returns before the database is opened, so nothing is written or confirmed.
            return@withContext
        }

        val userFlashcardProgressDao = AppDatabase.getDatabase(context).userFlashcardProgressDao()
        val successfullySyncedFolderIds = mutableListOf<Int>()

        // An entity whose serverId is null is never stored or confirmed. An id is kept only when
        // insertOrUpdateWithVersionCheck returns true.
        processJsonArray(
            jsonArray = jsonArray,
            parseItem = { it.toUserFlashcardProgressEntity() },
            insertOrUpdate = { entity ->
                entity.serverId?.let { serverId ->
                    if (userFlashcardProgressDao.insertOrUpdateWithVersionCheck(entity)) {
                        successfullySyncedFolderIds.add(serverId)
                    }
                }
            },
            tag = logTag,
            syncedIds = successfullySyncedFolderIds
        )

        // Send confirmation to the server
        if (successfullySyncedFolderIds.isNotEmpty()) {
            sendSyncConfirmation(successfullySyncedFolderIds, TokenManager.getToken(context) ?: "")
        }

    } catch (e: Exception) {
        // Exceptions that reach here, such as from malformed top-level JSON, are logged and not
        // rethrown, so the caller sees a normal return.
        Log.e(logTag, "FATAL ERROR in processUserFlashcardProgress: ${e.message}", e)
    }
}

/**
 * Returns epoch milliseconds as a string, read in the device's default time zone. Null or empty
 * input, or input that fails to parse, gives null.
 */
private fun convertServerDateToMillis(serverDate: String?): String? {
    if (serverDate.isNullOrEmpty()) return null

    return try {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = formatter.parse(serverDate)
        date?.time?.toString()
    } catch (e: Exception) {
        Log.e("SyncWorker", "Error parsing date: $serverDate", e)
        null
    }
}

/**
 * Missing id, user_id, flashcard_id or status makes the get calls throw. The other fields fall
 * back to defaults, and deleted is true only for the value 1.
 */
fun JSONObject.toUserFlashcardProgressEntity(): UserFlashcardProgressEntity {
    // Checked with isNull so that a JSON null becomes a Kotlin null before date conversion.
    val nextReviewAtServer = if (isNull("next_review_at")) null else getString("next_review_at")
    return UserFlashcardProgressEntity(
        serverId = getInt("id"),
        userId = getString("user_id"),
        flashcardId = getInt("flashcard_id"),
        status = getString("status"),
        nextReviewAt = convertServerDateToMillis(nextReviewAtServer),
        intervalDays = optDouble("interval_days", 1.0).toFloat(),
        easeFactor = optDouble("ease_factor", 2.5).toFloat(),
        totalStudyTimeSeconds = optInt("total_study_time_seconds", 0),
        createdAt = optString("created_at"),
        updatedAt = optString("updated_at"),
        version = optInt("version", 1),
        deleted = optInt("deleted", 0) == 1,
        isSynced = true, // Data from server is synced
    )
}
