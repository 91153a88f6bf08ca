/*
 * Pushes locally stored notification tokens that have not been synced yet to a server sync script,
 * as a concrete subclass of BaseSyncWorker. getUnsyncedItems reads the pending rows from the DAO
 * on the IO dispatcher. entityToJson turns each row into a JSON object, and "notification_tokens"
 * is given as the array key. processSuccessfulSync takes the server's response array along with
 * the items that were sent, and marks each matching row as synced with its server id. getDao
 * fetches the DAO from the app database again on every call.
 */
package ir.melvetia.myapplication.sync.newSync.toServer

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.NotificationTokenDao
import ir.melvetia.myapplication.data.entity.NotificationTokenEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class NotificationTokensSyncToServerWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorker<NotificationTokenEntity, NotificationTokenDao>(context, workerParams) {

    override val jsonArrayKey = "notification_tokens"
    override val logTag = "NotificationTokensSyncToServerWorker"

    override fun getDao(): NotificationTokenDao {
        return AppDatabase.getDatabase(applicationContext).NotificationTokenDao()
    }

    /**
     * inputData is not read; the URL is always BASE_URL followed by this script path, so BASE_URL
     * has to end with a slash.
     */
    override fun getSyncEndpointUrl(inputData: Data): String {
        val url = "${RetrofitClient.BASE_URL}sync/NotificationTokensSyncToServer.php"
        Log.d(logTag, "Sync Endpoint URL: $url")
        return url
    }

    override suspend fun getUnsyncedItems(): List<NotificationTokenEntity> {
        Log.d(logTag, "Fetching unsynced tokens...")
        // The DAO query runs on Dispatchers.IO so the caller's thread is not blocked; an empty
        // result logs a count of 0 and is returned as is.
        return withContext(Dispatchers.IO) {
            val dao = getDao()
            val items = dao.getUnsyncedTokens()
            Log.d(logTag, "Found ${items.size} unsynced tokens")
            items.forEach {
                Log.d(
                    logTag,
                    "Unsynced Token: id=${it.id}, user_id=${it.userId}, device_token=${it.deviceToken}"
                )
            }
            items
        }
    }

    override fun entityToJson(entity: NotificationTokenEntity): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id)
            put("user_id", entity.userId)
            put("device_token", entity.deviceToken)
            put("device_type", entity.deviceType)
            put("status", entity.status)
            // Putting a Kotlin null would drop the key in org.json, so JSONObject.NULL keeps
            // "server_id" present as an explicit null for rows the server has not numbered yet.
            put("server_id", entity.serverId ?: JSONObject.NULL)
            put("is_synced", entity.isSynced)
            put("version", entity.version)
            put("deleted", entity.deleted)
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
        }.also {
            Log.d(logTag, "Converted token entity to JSON: $it")
        }
    }

    override suspend fun processSuccessfulSync(
        responseArray: JSONArray,
        originalItems: List<NotificationTokenEntity>
    ) {
        Log.d(logTag, "Processing successful sync for tokens. Response: $responseArray")

        for (i in 0 until responseArray.length()) {
            val res = responseArray.getJSONObject(i)
            // The local id may come back as a number or a string: optString turns 12 into "12" for
            // comparison with id.toString(), and a missing key gives "", which leads to the error
            // branch below.
            val localIdStr = res.optString("local_id", "")
            // isNull is true for both an explicit null and an absent key, so either case stores a
            // null server id; a value that is not numeric becomes -1.
            val serverId = if (res.isNull("server_id")) null else res.optInt("server_id", -1)

            if (localIdStr.isNotBlank()) {
                // Match the response entry to the sent item by its local id
                val token = originalItems.find { it.id.toString() == localIdStr }
                // A local id that was not among the sent items is only logged; a local id repeated
                // in the response updates the same row again.
                if (token != null) {
                    getDao().updateSyncStatus(token.id, true, serverId)
                    Log.d(logTag, "Updated token entity: local_id=${token.id}, server_id=$serverId")
                } else {
                    Log.w(logTag, "No token entity matched for local_id=$localIdStr")
                }
            } else {
                Log.e(logTag, "Missing local_id in response: $res")
            }
        }
    }

}
