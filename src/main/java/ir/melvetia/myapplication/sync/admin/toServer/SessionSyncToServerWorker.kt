/*
 * Pushes locally changed session rows to the server's session sync endpoint as a WorkManager job
 * built on BaseSyncWorker, whose overrides here supply the DAO, the endpoint URL, the rows to
 * send, their JSON form and the handling of the reply. getUnsyncedItems reads pending rows from
 * the session DAO, and entityToJson turns each into a snake_case JSON object.
 * processSuccessfulSync walks the server's reply, matches each entry to a sent row by local_id and
 * marks that row synced with the server id.
 */
package ir.melvetia.myapplication.sync.admin.toServer

import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.SessionDao
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class SessionSyncToServerWorker(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorker<SessionEntity, SessionDao>(context, workerParams) {
    override val logTag = "SessionSyncWorker";
    override val jsonArrayKey = "sessions";
    override fun getDao(): SessionDao {
        return AppDatabase.getDatabase(applicationContext).sessionDao();
    }

    override fun getSyncEndpointUrl(inputData: Data): String {
        val url = "${RetrofitClient.BASE_URL}sync/sessionSynceToServer.php"
        Log.d(logTag, "Sync Endpoint URL: $url")
        return url
    }

    override suspend fun getUnsyncedItems(): List<SessionEntity> {
        Log.d(logTag, "Fetching unsynced session items...")
        // The result is filtered again on isSynced, so any row the DAO returns with isSynced true
        // is left out of the upload.
        val items = getDao().getUnsyncedAttendances().filter { !it.isSynced }
        Log.d(logTag, "Found ${items.size} unsynced sessions.")
        items.forEach {
            Log.d(logTag, "Unsynced Item: id=${it.id}, classId=${it.classId}, title=${it.title}, sessionDate=${it.sessionDate}")
        }
        return items
    }

    override fun entityToJson(entity: SessionEntity): JSONObject {
        val json = JSONObject().apply {
            put("local_id", entity.id)
            // Nullable ids go out as JSON null rather than being dropped, since JSONObject.put
            // with a Kotlin null removes the key.
            put("server_id", entity.serverId ?: JSONObject.NULL)
            put("class_id", entity.classId)
            put("title", entity.title)
            put("session_id", entity.sessionID ?: JSONObject.NULL)
            // The enum is sent by its constant name, so renaming a constant changes the value the
            // server receives.
            put("session_type", entity.sessionType.name)
            // A null description becomes an empty string, unlike server_id and session_id, which
            // become JSON null.
            put("description", entity.description?: "")
            put("weight_factor", entity.weightFactor)
            put("session_date", entity.sessionDate)
            put("updated_at", entity.updatedAt)
            put("created_at", entity.createdAt)
            put("deleted", entity.deleted)
            put("version", entity.version)
        }
        Log.d(logTag, "Converted entity to JSON: $json")
        return json
    }

    override suspend fun processSuccessfulSync(
        responseArray: JSONArray,
        originalItems: List<SessionEntity>
    ) {
        Log.d(logTag, "Processing successful sync. Response: $responseArray")

        // With an empty reply no row is updated, so every sent row keeps isSynced false and
        // getUnsyncedItems returns it again on the next run.
        if (responseArray.length() == 0) {
            Log.w(logTag, "Empty response array from server.")
            return
        }

        for (i in 0 until responseArray.length()) {
            val obj = responseArray.getJSONObject(i)
            Log.d(logTag, "Processing item: $obj")

            val localId = obj.optString("local_id", "")
            // isNull is also true when the key is missing, so both {"server_id": null} and an
            // absent key give null, {"server_id": 42} gives 42, and a non-numeric value gives -1.
            val serverId = if (obj.isNull("server_id")) null else obj.optLong("server_id", -1)

            if (localId.isBlank()) {
                Log.e(logTag, "Missing local_id in response: $obj")
                continue
            }

            // Only rows from this batch can be marked, and ids the server returns for other rows
            // are logged and skipped.
            val matchedEntity = originalItems.find { it.id == localId }
            if (matchedEntity != null) {
                Log.d(logTag, "Matched entity found. Updating sync status. local_id=$localId, server_id=$serverId")
                getDao().updateSyncStatus(
                    id = localId,
                    isSynced = true,
                    newServerId = serverId
                )
            } else {
                Log.w(logTag, "No entity matched for local_id=$localId")
            }
        }
    }





}
