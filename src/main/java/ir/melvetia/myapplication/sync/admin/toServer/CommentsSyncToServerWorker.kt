/*
 * Pushes locally stored comment rows to the server as a BaseSyncWorker subclass. It supplies the
 * DAO, the endpoint URL, the "comments" array key, the rows still flagged unsynced and a JSON
 * mapping for each row. processSuccessfulSync then walks the server's reply, matches each entry to
 * a sent row by local_id, and stores the synced flag and the server's id through the DAO.
 */
package ir.melvetia.myapplication.sync.admin.toServer

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.CommentDao
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class CommentsSyncToServerWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorker<CommentEntity, CommentDao>(context, workerParams) {

    override val jsonArrayKey = "comments"
    override val logTag = "CommentsSyncWorker"

    override fun getDao(): CommentDao =
        AppDatabase.getDatabase(applicationContext).commentDao()

    override fun getSyncEndpointUrl(inputData: Data): String{
        val url = "${RetrofitClient.BASE_URL}sync/commentSyncToServer.php"
        Log.d(logTag, "Sync Endpoint URL: $url")
        return url
    }

    override suspend fun getUnsyncedItems(): List<CommentEntity> {
        Log.d(logTag, "Fetching unsynced comments...")
        // The DAO result is filtered again on isSynced, so only rows whose flag is false are sent,
        // even if the query returns others.
        val unsyncedComments = getDao().getUnsyncedComments().filter { !it.isSynced }
        Log.d(logTag, "Found ${unsyncedComments.size} unsynced comments.")

        unsyncedComments.forEach {
            Log.d(logTag, "Unsynced Comment: id=${it.id}, type=${it.type}, desc=${it.description}")
        }

        return unsyncedComments
    }

    override fun entityToJson(entity: CommentEntity): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id)
            // Nullable ids map to JSONObject.NULL because org.json removes a key when put is given
            // null. This keeps server_id and server_class_id present, as JSON null, for rows the
            // server has not yet numbered.
            put("server_id", entity.serverId ?: JSONObject.NULL)
            put("student_id", entity.studentId)
            put("type", entity.type)
            put("description", entity.description)
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
            put("teacher_id", entity.teacherId)
            put("class_id", entity.classId)
            put("server_class_id", entity.serverClassId ?: JSONObject.NULL)
            put("is_synced", entity.isSynced)
            put("deleted", entity.deleted)
            put("version", entity.version)
        }.also {
            Log.d(logTag, "Converted entity to JSON: $it")
        }
    }

    override suspend fun processSuccessfulSync(responseArray: JSONArray, originalItems: List<CommentEntity>) {
        Log.d(logTag, "Processing successful sync. Response: $responseArray")

        // An empty reply updates nothing, so every sent row keeps isSynced false and still
        // qualifies in getUnsyncedItems.
        if (responseArray.length() == 0) {
            Log.w(logTag, "Empty response array from server.")
            return
        }

        for (i in 0 until responseArray.length()) {
            val item = responseArray.getJSONObject(i)
            Log.d(logTag, "Processing item: $item")

            // local_id is read as an int, with -1 meaning missing. optInt also converts a numeric
            // string, so "12" matches the row with id 12. A server_id that is present but not
            // numeric comes through as -1 and is stored that way.
            val localId = item.optInt("local_id", -1)
            val serverId = if (item.isNull("server_id")) null else item.optInt("server_id", -1)

            if (localId != -1) {
                // Entries are matched only against the rows sent in this run. An id outside that
                // list is logged and skipped.
                val entity = originalItems.firstOrNull { it.id == localId }
                if (entity != null) {
                    Log.d(logTag, "Matched entity found. Updating sync status. local_id=${entity.id}, server_id=$serverId")
                    getDao().updateSyncStatusComments(
                        id = entity.id,
                        synced = true,
                        serverId = serverId
                    )
                } else {
                    Log.w(logTag, "No entity matched for local_id=$localId")
                }
            } else {
                Log.e(logTag, "Missing or invalid local_id in response: $item")
            }
        }
    }
}
