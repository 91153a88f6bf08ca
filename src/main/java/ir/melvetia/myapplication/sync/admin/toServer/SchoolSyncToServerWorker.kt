/*
 * Pushes school rows to the server by supplying BaseSyncWorker with a DAO, an endpoint URL, the
 * "schools" array key, the rows flagged unsynced and a JSON mapping for each.
 * processSuccessfulSync then matches each entry in the server's reply to a sent school by local_id
 * and marks it synced with the returned server id.
 */
package ir.melvetia.myapplication.sync.admin.toServer

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.SchoolDao
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class SchoolSyncToServerWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorker<SchoolEntity, SchoolDao>(context, workerParams) {

    override val jsonArrayKey = "schools"
    override val logTag = "SchoolSyncWorker"

    override fun getDao(): SchoolDao =
        AppDatabase.getDatabase(applicationContext).schoolDao()
    override fun getSyncEndpointUrl(inputData: Data): String{
        val url = "${RetrofitClient.BASE_URL}sync/schoolSyncToServer.php"
        Log.d(logTag, "Sync Endpoint URL: $url")
        return url
    }

    override suspend fun getUnsyncedItems(): List<SchoolEntity> {
        Log.d(logTag, "Fetching unsynced schools...")
        // The DAO result is filtered once more, so only rows with isSynced false are sent.
        val unsyncedSchools = getDao().getUnsyncedSchools().filter { !it.isSynced }
        Log.d(logTag, "Found ${unsyncedSchools.size} unsynced schools.")

        unsyncedSchools.forEach {
            Log.d(logTag, "Unsynced School: id=${it.id}, name=${it.name}, code=${it.schoolCode}")
        }

        return unsyncedSchools
    }

    override fun entityToJson(entity: SchoolEntity): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id) // Local ID for Android
            // When absent, server_id, school_code and capacity become JSON null. region, address
            // and phone fall back to an empty string instead, so the server sees those text fields
            // as blank rather than null.
            put("server_id", entity.serverId ?: JSONObject.NULL)
            put("name", entity.name)
            put("school_code", entity.schoolCode ?: JSONObject.NULL)
            put("region", entity.region ?: "")
            put("address", entity.address ?: "")
            put("phone", entity.phone ?: "")
            put("capacity", entity.capacity ?: JSONObject.NULL)
            put("deleted", entity.deleted)
            put("updated_at", entity.updatedAt)
            put("created_at", entity.createdAt)
            put("version", entity.version)
        }.also {
            Log.d(logTag, "Converted entity to JSON: $it")
        }
    }

    override suspend fun processSuccessfulSync(responseArray: JSONArray, originalItems: List<SchoolEntity>) {
        Log.d(logTag, "Processing successful sync. Response: $responseArray")
        if (responseArray.length() == 0) {
            Log.w(logTag, "Empty response array from server.")
            return
        }

        for (i in 0 until responseArray.length()) {
            val item = responseArray.getJSONObject(i)
            Log.d(logTag, "Processing item: $item")

            // local_id is taken as text and compared with id.toString(). A reply of 7 or "7" both
            // give "7" and match the school with id 7. A missing key gives "", which the blank
            // check below rejects.
            val localId = item.optString("local_id", "")
            // A null server_id is passed on as null, while a non-numeric one becomes -1.
            val serverId = if (item.isNull("server_id")) null else item.optInt("server_id", -1)

            if (!localId.isBlank()) {
                val entity = originalItems.firstOrNull { it.id.toString() == localId }
                if (entity != null) {
                    Log.d(logTag, "Matched entity found. Updating sync status. local_id=${entity.id}, server_id=$serverId")
                    // Sent schools with no matching entry in the reply keep isSynced false and
                    // remain in getUnsyncedItems' result.
                    getDao().updateSyncStatus(entity.id, true, serverId)
                } else {
                    Log.w(logTag, "No entity matched for local_id=$localId")
                }
            } else {
                Log.e(logTag, "Missing local_id in response: $item")
            }
        }
    }
}
