/*
 * Uploads flashcard progress records that have not been synced yet and records the server's
 * acknowledgements, following the same flow as the notification token worker. The flow is a DAO
 * read on the IO dispatcher, then one JSON object per row under "user_flashcard_progress", then
 * marking the matched rows as synced. Unlike a plain field copy, next_review_at and updated_at are
 * converted from epoch-millisecond numbers to "yyyy-MM-dd HH:mm:ss" text before sending, while
 * created_at goes out as stored. The response handler matches entries by their local_id string and
 * passes server_id, which may be null, to the DAO.
 */
package ir.melvetia.myapplication.sync.newSync.toServer

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.UserFlashcardProgressDao
import ir.melvetia.myapplication.data.entity.UserFlashcardProgressEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ir.melvetia.myapplication.API.RetrofitClient

class UserFlashcardProgressSyncToServerWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorker<UserFlashcardProgressEntity, UserFlashcardProgressDao>(context, workerParams) {

    override val jsonArrayKey = "user_flashcard_progress"
    override val logTag = "UserFlashcardProgressSyncToServerWorker"

    override fun getDao(): UserFlashcardProgressDao {
        return AppDatabase.getDatabase(applicationContext).userFlashcardProgressDao()
    }

    /**
     * inputData is ignored; the endpoint is fixed to BASE_URL plus the script path, so BASE_URL
     * must end with a slash.
     */
    override fun getSyncEndpointUrl(inputData: Data): String {
        val url = "${RetrofitClient.BASE_URL}sync/UserFlashcardProgressSyncToServer.php"
        Log.d(logTag, "Sync Endpoint URL: $url")
        return url
    }

    override suspend fun getUnsyncedItems(): List<UserFlashcardProgressEntity> {
        Log.d(logTag, "Fetching unsynced flashcard progress...")
        // The query runs on Dispatchers.IO; an empty list is logged as 0 records and returned
        // unchanged.
        return withContext(Dispatchers.IO) {
            val dao = getDao()
            val items = dao.getUnsyncedProgress()
            Log.d(logTag, "Found ${items.size} unsynced progress records")
            items.forEach {
                Log.d(logTag, "Unsynced Progress: local_id=${it.id}, flashcard_id=${it.flashcardId}, status=${it.status}")
            }
            items
        }
    }

    override fun entityToJson(entity: UserFlashcardProgressEntity): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id)
            put("user_id", entity.userId)
            put("flashcard_id", entity.flashcardId)
            put("status", entity.status)
            // nextReviewAt is turned into text and parsed back as a Long, so its string form must
            // be a plain integer, or toLong throws NumberFormatException; for example, 0 becomes
            // "1970-01-01 00:00:00" on a device set to UTC.
            put("next_review_at", convertTimestampToFormattedString(entity.nextReviewAt.toString().toLong()))
            put("interval_days", entity.intervalDays)
            put("ease_factor", entity.easeFactor)
            put("total_study_time_seconds", entity.totalStudyTimeSeconds)
            // created_at is passed unchanged, so the server gets it in whatever form the entity
            // stores, not in the formatted text used for updated_at.
            put("created_at", entity.createdAt)
            put("updated_at", convertTimestampToFormattedString(entity.updatedAt.toLong()))
            put("version", entity.version)
            put("deleted", entity.deleted)
            // JSONObject.NULL keeps "server_id" in the payload as an explicit null, where a plain
            // null would remove the key.
            put("server_id", entity.serverId ?: JSONObject.NULL)
        }.also {
            Log.d(logTag, "Converted progress entity to JSON: $it")
        }
    }

    /**
     * Date reads the value as milliseconds since the epoch, and the formatter uses the device's
     * default time zone and locale, so the same instant gives different text in different zones. A
     * new SimpleDateFormat is made for each call, so no formatter instance is shared between
     * threads.
     */
    fun convertTimestampToFormattedString(timestamp: Long): String {
        val date = Date(timestamp)
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return formatter.format(date)
    }

    override suspend fun processSuccessfulSync(responseArray: JSONArray, originalItems: List<UserFlashcardProgressEntity>) {
        Log.d(logTag, "Processing successful sync for flashcard progress. Response: $responseArray")

        for (i in 0 until responseArray.length()) {
            val res = responseArray.getJSONObject(i)
            val localIdStr = res.optString("local_id", "")
            // An absent or null server_id gives null; a value that is not numeric gives -1.
            val serverId = if (res.isNull("server_id")) null else res.optInt("server_id", -1)

            if (localIdStr.isNotBlank()) {
                // Match the response entry to the sent item by its local id
                val progress = originalItems.find { it.id.toString() == localIdStr }
                if (progress != null) {
                    getDao().updateSyncStatus(progress.id, true, serverId)
                    Log.d(logTag, "Updated progress entity: local_id=${progress.id}, server_id=$serverId")
                } else {
                    Log.w(logTag, "No progress entity matched for local_id=$localIdStr")
                }
            } else {
                Log.e(logTag, "Missing local_id in response: $res")
            }
        }
    }
}
