/*
 * Sends card feedback reports not yet synced to the server and flags them synced once the reply
 * echoes their local id. It implements the same BaseSyncWorker hooks: rows come from
 * getAllUnsynced on the IO dispatcher, each one is mapped to a JSON object under the "feedback"
 * key, the endpoint is fixed, and the response array is applied to the local table. Unlike the
 * exam worker, the server id is only logged and never stored.
 */
package ir.melvetia.myapplication.sync.newSync.toServer

import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.CardFeedbackDao
import ir.melvetia.myapplication.data.entity.CardFeedbackEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class FeedbackSyncToServerWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorker<CardFeedbackEntity, CardFeedbackDao>(context, workerParams) {

    override val logTag = "FeedbackSyncWorker"
    override val jsonArrayKey = "feedback"

    override suspend fun getUnsyncedItems(): List<CardFeedbackEntity> {
        Log.d(logTag, "در حال دریافت گزارش‌های ارسال نشده...")
        return withContext(Dispatchers.IO) {
            val reports = getDao().getAllUnsynced()
            Log.d(logTag, "تعداد ${reports.size} گزارش جدید پیدا شد.")
            reports
        }
    }

    override fun getDao(): CardFeedbackDao =
        AppDatabase.getDatabase(applicationContext).cardFeedbackDao()

    override fun entityToJson(entity: CardFeedbackEntity): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id)
            put("flashcard_id", entity.flashcardId)
            put("user_id", entity.userId)
            put("type", entity.type)
            put("category", entity.category)
            put("description", entity.description)
            put("created_at", entity.createdAt)
        }
    }

    override suspend fun processSuccessfulSync(responseArray: JSONArray, originalItems: List<CardFeedbackEntity>) {
        Log.d(logTag, "پاسخ سرور دریافت شد. در حال آپدیت دیتابیس محلی...")
        for (i in 0 until responseArray.length()) {
            val obj = responseArray.getJSONObject(i)
            // optInt gives -1 when local_id is missing or not numeric, and -1 means "no usable
            // id". A numeric string such as "12" is coerced to 12.
            val localId = obj.optInt("local_id", -1)
            val serverId = obj.optInt("server_id", -1)

            if (localId != -1) {
                // Reply ids that do not belong to this batch are skipped without a log entry.
                val originalItem = originalItems.find { it.id == localId }
                if (originalItem != null) {
                    // This DAO overload takes no server id, so the serverId read above goes only
                    // into the log.
                    getDao().updateSyncStatus(localId, true)
                    Log.d(logTag, "گزارش با کد محلی $localId با موفقیت سینک شد. کد سرور: $serverId")
                }
            }
        }
    }

    override fun getSyncEndpointUrl(inputData: Data): String {
        // The path is appended directly to BASE_URL, so the base must end with a slash.
        return "${RetrofitClient.BASE_URL}sync/sync_feedback.php"
    }
}
