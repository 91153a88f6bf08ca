/*
 * Uploads teacher–school links that are not yet marked synced, as a BaseSyncWorker specialization.
 * getUnsyncedItems picks the pending rows, and entityToJson turns each one into an element of the
 * array keyed teacher_schools. processSuccessfulSync reads the server's reply array and matches
 * each element to a sent row by local_id. It then marks that row synced and records its server id.
 */
package ir.melvetia.myapplication.sync.admin.toServer

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.TeacherSchoolDao
import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class TeacherSchoolSyncToServerWorker(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorker<TeacherSchoolEntity, TeacherSchoolDao>(context, workerParams) {

    override val logTag = "TeacherSchoolSyncWorker"
    override val jsonArrayKey = "teacher_schools"

    override fun getDao(): TeacherSchoolDao =
        AppDatabase.getDatabase(applicationContext).teacherSchoolDao()

    override fun getSyncEndpointUrl(inputData: Data): String {
        Log.d(logTag, "Sync Endpoint URL: ${RetrofitClient.BASE_URL}sync/teacherSchool.php")
        return "${RetrofitClient.BASE_URL}sync/teacherSchool.php"
    }

    /**
     * Loads every relation the DAO returns and filters on isSynced in memory, so the full set is
     * read even when only a few rows are pending.
     */
    override suspend fun getUnsyncedItems(): List<TeacherSchoolEntity> {
        Log.d(logTag, "Attempting to fetch unsynced items...")
        val allRelations = getDao().getAllTeacherSchoolRelations()
        val unsynced = allRelations.filter { !it.isSynced }
        Log.d(logTag, "Found ${unsynced.size} unsynced items.")
        if (unsynced.isNotEmpty()) {
            unsynced.forEach {
                Log.d(
                    logTag,
                    "Unsynced Item: teacherId=${it.teacherId}, schoolId=${it.schoolId}, isSynced=${it.isSynced}, serverId=${it.serverId}, version=${it.version}"
                )
            }
        }
        return unsynced
    }

    override fun entityToJson(entity: TeacherSchoolEntity): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id)
            put("teacher_id", entity.teacherId)
            put("school_id", entity.schoolId)
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
            // A null deleted flag is sent as false, so the server always gets a boolean here.
            put("deleted", entity.deleted ?: false)
            // A row the server has not assigned an id yet sends JSON null instead of dropping the
            // key.
            put("server_id", entity.serverId ?: JSONObject.NULL)
            put("version", entity.version)
            // The teacher and school ids are sent a second time under the _ref keys, with the same
            // values as teacher_id and school_id.
            put("local_teacher_id_ref", entity.teacherId)
            put("local_school_id_ref", entity.schoolId)
        }.also { Log.d(logTag, "Converted entity to JSON: $it") }
    }

    override suspend fun processSuccessfulSync(
        responseArray: JSONArray,
        originalItems: List<TeacherSchoolEntity>
    ) {
        Log.d(logTag, "Processing successful sync. Response from server: $responseArray")
        if (responseArray.length() == 0) {
            Log.w(
                logTag,
                "Response array from server is empty. No items to process for sync status update."
            )
            return
        }

        // Each reply element is handled on its own, so a missing or unmatched local_id is only
        // logged and the loop goes on.
        for (i in 0 until responseArray.length()) {
            val serverItem = responseArray.getJSONObject(i)
            Log.d(logTag, "Processing response item: $serverItem")

            // optInt falls back to -1 when the key is absent or not numeric, so -1 marks "no
            // value" for both ids.
            val localId = serverItem.optInt("local_id", -1)
            val serverId = serverItem.optInt("server_id", -1)

            if (localId != -1) {
                originalItems.find { it.id == localId }?.let {
                    Log.d(
                        logTag,
                        "Found matching entity with local id=${it.id}. Updating sync status with new server_id=$serverId"
                    )
                    // No usable server id for deleted items or an explicit null server_id
                    val finalServerId =
                        if ((it.deleted == true && serverId == -1) ||
                            (serverId == -1 && serverItem.has("server_id") && serverItem.isNull("server_id"))
                        ) null else serverId
                    // Every -1 ends up stored as null. For example, a server_id of 17 stores 17,
                    // while a missing server_id gives -1, passes the check above for a live row
                    // and becomes null here.
                    getDao().updateSyncStatus(
                        localId,
                        true,
                        if (finalServerId == -1) null else finalServerId
                    )
                } ?: Log.w(logTag, "No matching entity found for local_id=$localId")
            } else {
                Log.e(
                    logTag,
                    "Response item missing local_id. JSON: $serverItem"
                )
            }
        }
    }

}
